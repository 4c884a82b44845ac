/*
 * Asserts nothing; its printed output is the result. The step markers interleave with the renderer
 * and engine log lines, showing which writes reload the image and in what order. It finishes by
 * loading the image stored for the chosen mode through ParallaxPreviewProvider.
 */
package pics.lookat.wallpaper.parallax.lib;

import android.content.Context;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import kotlin.Unit;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import pics.lookat.wallpaper.model.ParallaxImage;
import pics.lookat.wallpaper.preference.WallpaperPreferences;

/**
 * Runs the wallpaper as a host would, on the image in -Dimage (a JSON file) or the built-in
 * default, in preview mode with -Dpreview=true; while it is visible, -Dreload (a JSON file) is
 * stored under the other mode's key, then under its own, and -Dimage once more after it is destroyed.
 * Then the preview provider on the same image.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWallpaperEngine.class)
public class WallpaperExample {
    @Test
    public void run() throws Exception {
        // Robolectric's log goes to stdout, so logged lines appear between the printed step
        // markers.
        ShadowLog.stream = System.out;
        boolean preview = Boolean.getBoolean("preview");
        ShadowWallpaperEngine.preview = preview;
        Context context = RuntimeEnvironment.getApplication();
        String key = preview ? WallpaperPreferences.KEY_IMAGE_PREVIEW : WallpaperPreferences.KEY_IMAGE;
        String other = preview ? WallpaperPreferences.KEY_IMAGE : WallpaperPreferences.KEY_IMAGE_PREVIEW;
        // Without -Dimage nothing is stored, and the engine loads the default image.
        store(key, System.getProperty("image"));

        ParallaxLiveWallpaper service = Robolectric.setupService(ParallaxLiveWallpaper.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        // Gives the engine its surface by hand, after which the stored image loads.
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        print("-- visible");
        engine.onVisibilityChanged(true);
        // As ParallaxLiveWallpaperTest shows, writing the other mode's key brings no reload; the
        // write to this mode's key on the next line does.
        store(other, System.getProperty("reload"));
        store(key, System.getProperty("reload"));
        print("-- hidden, destroyed");
        engine.onVisibilityChanged(false);
        engine.onDestroy();
        // The write is repeated after destroy to show that no reload follows. It is only needed
        // when -Dreload replaced the key, so the provider below reads the -Dimage file either way.
        if (System.getProperty("reload") != null) {
            store(key, System.getProperty("image"));
        }

        print("-- ParallaxPreviewProvider");
        // Reads through the service's own preferences, using the same mode's key the engine used.
        WallpaperPreferences prefs = service.getPrefs();
        ParallaxImage image = preview ? prefs.getParallaxImagePreview() : prefs.getParallaxImage();
        CountDownLatch done = new CountDownLatch(1);
        ParallaxPreviewProvider provider = new ParallaxPreviewProvider(context,
                i -> print("onImage " + ((ParallaxImage) i).getImageId()),
                (i, bm) -> print("onLayerBitmap " + i + ": " + TestImages.describe(bm)),
                (i, bm) -> print("onLayerMask " + i + ": " + TestImages.describe(bm)),
                () -> {
                    // Either onLoad or onError ends a load, so both release the latch.
                    done.countDown();
                    return print("onLoad");
                },
                e -> {
                    done.countDown();
                    return print("onError " + e);
                },
                (i, n) -> print("onProgress " + i + "/" + n));
        provider.init(image);
        // Waits at most 30 seconds; on a timeout, destroy still runs.
        done.await(30, TimeUnit.SECONDS);
        provider.destroy();
    }

    private static void store(String key, String file) throws Exception {
        if (file != null) {
            print("-- " + file + " stored under " + key);
            // Reads the whole file as UTF-8 and commits synchronously, so the change is in place
            // before the next step.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString(key, new String(Files.readAllBytes(Paths.get(file)), "UTF-8")).commit();
        }
    }

    /**
     * Returns Unit so it can serve directly as a Kotlin callback's result.
     */
    private static Unit print(String line) {
        System.out.println(line);
        return Unit.INSTANCE;
    }
}
