/*
 * Calls ParallaxFullProvider.handleImage directly, without the wallpaper engine, and records each
 * layer, mask and load callback as text. The image has three layers: a readable PNG with a mask,
 * one with empty urls, and one pointing to a missing file.
 */
package pics.lookat.wallpaper.parallax.lib;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.Unit;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import pics.lookat.wallpaper.model.ParallaxImage;
import pics.lookat.wallpaper.preference.WallpaperPreferences;

@RunWith(RobolectricTestRunner.class)
public class ParallaxFullProviderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final List<String> calls = new ArrayList<>();

    /**
     * Appends the call name with the bitmap's size, or none for null, giving entries like "layer
     * 1: 20x15".
     */
    private Unit record(String call, Object bitmap) {
        calls.add(call + TestImages.describe(bitmap));
        return Unit.INSTANCE;
    }

    private ParallaxFullProvider provider() {
        // The image callback is ignored, and onError and onProgress are passed as null.
        return new ParallaxFullProvider(RuntimeEnvironment.getApplication(), new WallpaperPreferences(RuntimeEnvironment.getApplication()),
                image -> Unit.INSTANCE, (index, bitmap) -> record("layer " + index + ": ", bitmap),
                (index, bitmap) -> record("mask " + index + ": ", bitmap), () -> record("load ", null), null, null);
    }

    @Test
    public void previewHalvesFileLayersButNotMasksAndReportsMissingOnes() throws Exception {
        String back = TestImages.png(folder.getRoot(), "back.png", 40, 30);
        String mask = TestImages.png(folder.getRoot(), "mask.png", 10, 8);
        ParallaxImage image = new Gson().fromJson(TestImages.json("3", back, mask, "", "", back + ".gone", ""), ParallaxImage.class);

        // With the last argument true, the 40x30 layer arrives halved to 20x15 while the 10x8 mask
        // keeps its size. The empty url and the missing file each give none, not an error.
        provider().handleImage(image, false, true);
        assertEquals(Arrays.asList("layer 1: 20x15", "layer 2: none", "layer 3: none",
                "mask 1: 10x8", "mask 2: none", "mask 3: none", "load none"), calls);

        calls.clear();
        // handleImageDefault delivers the same layer at its full 40x30.
        ParallaxFullProvider.handleImageDefault(provider(), image, false);
        assertEquals("layer 1: 40x30", calls.get(0));
    }
}
