/*
 * Tests ParallaxPreviewProvider, which hands the image to its callback on the calling thread and
 * loads the layers and masks on worker threads. Each callback is recorded with the thread it ran
 * on, and onLoad or onError counts down a latch so a test can wait for the end. The tests cover
 * the order and sizes of a good load, a failed load, a load cancelled by destroy, and which
 * callbacks the constructor's mask removes.
 */
package pics.lookat.wallpaper.parallax.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import pics.lookat.utils.DynamicParams;
import pics.lookat.wallpaper.model.ParallaxImage;

@RunWith(RobolectricTestRunner.class)
public class ParallaxPreviewProviderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final List<String> calls = new ArrayList<>();
    /**
     * JUnit builds the test instance on the test thread, so this marks calls made synchronously
     * from init.
     */
    private final Thread caller = Thread.currentThread();
    /**
     * Not final, because the second half of aFailedOrClearedLoadGoesToOnError needs a new latch
     * for its second load.
     */
    private CountDownLatch done = new CountDownLatch(1);
    private Object error;

    /**
     * Synchronized because callbacks arrive from both the caller and the worker threads, and
     * ArrayList is not thread-safe.
     */
    private synchronized Unit record(String call) {
        calls.add(call + (Thread.currentThread() == caller ? " on caller" : " on worker"));
        return Unit.INSTANCE;
    }

    /**
     * Stores the error (null for onLoad) before countDown, so the waiting thread sees it once
     * await returns.
     */
    private Unit finish(Unit unit, Object error) {
        this.error = error;
        done.countDown();
        return unit;
    }

    private ParallaxPreviewProvider provider(String... urls) {
        ParallaxPreviewProvider provider = new ParallaxPreviewProvider(RuntimeEnvironment.getApplication(),
                image -> record("image " + ((ParallaxImage) image).getImageId()),
                (index, bitmap) -> record("layer " + index + ": " + TestImages.describe(bitmap)),
                (index, bitmap) -> record("mask " + index + ": " + TestImages.describe(bitmap)),
                () -> finish(record("load"), null),
                e -> finish(record("error"), e),
                (index, count) -> record("progress " + index + "/" + count));
        provider.init(new Gson().fromJson(TestImages.json("4", urls), ParallaxImage.class));
        return provider;
    }

    @Test
    public void initLoadsLayersThenMasksOnAWorkerThread() throws Exception {
        String back = TestImages.png(folder.getRoot(), "back.png", 40, 30);
        String mask = TestImages.png(folder.getRoot(), "mask.png", 10, 8);
        provider(back, mask, mask, mask);
        assertTrue(done.await(30, TimeUnit.SECONDS));
        // Layers come out square at the preview height. For example, a 1080x2400 screen gives a
        // 540x1200 preview and 1200x1200 layers, while masks come out at 512x512.
        int height = DynamicParams.INSTANCE.getPreviewSize().getHeight();
        String size = height + "x" + height + " on worker";
        // All layers arrive before any mask. Each layer is followed by its progress, counting from
        // 0 over the number of layers, and masks report no progress.
        assertEquals(Arrays.asList("image 4 on caller", "layer 1: " + size, "progress 0/2 on worker", "layer 2: " + size,
                "progress 1/2 on worker", "mask 1: 512x512 on worker", "mask 2: 512x512 on worker", "load on worker"), calls);
    }

    @Test
    public void aFailedOrClearedLoadGoesToOnError() throws Exception {
        String back = TestImages.png(folder.getRoot(), "back.png", 40, 30);
        // The first layer loads and the second layer's missing file fails. The failure ends the
        // load before any mask is delivered.
        provider(back, "", back + ".gone", "");
        assertTrue(done.await(30, TimeUnit.SECONDS));
        // calls.get(1) supplies the first layer's entry, because its size depends on the screen.
        assertEquals(Arrays.asList("image 4 on caller", calls.get(1), "progress 0/2 on worker", "error on worker"), calls);
        assertTrue(((Throwable) error).getCause() instanceof FileNotFoundException);

        // A load still waiting, on a pipe with no writer, when destroy clears its target.
        String pipe = folder.getRoot() + "/pipe";
        // Opening a FIFO for reading blocks until a writer opens it, so the load stays pending.
        new ProcessBuilder("mkfifo", pipe).start().waitFor();
        done = new CountDownLatch(1);
        ParallaxPreviewProvider provider = provider(pipe, "");
        // Destroy is retried every 20 ms, for up to 1500 tries or about 30 seconds, because the
        // first call may come before the load reaches its target. The loop stops once onError
        // fires.
        for (int i = 0; i < 1500 && !done.await(20, TimeUnit.MILLISECONDS); i++) {
            provider.destroy();
        }
        // Clearing the target ends the load with a CancellationException rather than an I/O error.
        assertTrue(error instanceof CancellationException);
        // Opening the pipe for writing lets the blocked open return, so the worker thread is not
        // left waiting.
        new FileOutputStream(pipe).close();
    }

    @Test
    public void constructorMaskDropsOptionalCallbacks() {
        Function0 f0 = () -> Unit.INSTANCE;
        Function1 f1 = x -> Unit.INSTANCE;
        Function2 f2 = (x, y) -> Unit.INSTANCE;
        // The mask 8|0x20 removes onLayerMask and onError, and the other callbacks stay as passed.
        ParallaxPreviewProvider p = new ParallaxPreviewProvider(RuntimeEnvironment.getApplication(), f1, f2, f2, f0, f1, f2, 8 | 0x20);
        assertEquals(Arrays.asList(null, f0, null, f2), Arrays.asList(p.getOnLayerMask(), p.getOnLoad(), p.getOnError(), p.getOnProgress()));
        // The mask 0x10|0x40 removes onLoad and onProgress instead.
        p = new ParallaxPreviewProvider(RuntimeEnvironment.getApplication(), f1, f2, f2, f0, f1, f2, 0x10 | 0x40);
        assertEquals(Arrays.asList(f2, null, f1, null), Arrays.asList(p.getOnLayerMask(), p.getOnLoad(), p.getOnError(), p.getOnProgress()));
    }
}
