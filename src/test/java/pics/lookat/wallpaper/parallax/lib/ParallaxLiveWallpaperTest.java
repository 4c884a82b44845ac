/*
 * Drives ParallaxLiveWallpaper's engine end to end under Robolectric. Images are written as JSON
 * to the default preferences, the engine is created and given its surface, and the lines logged by
 * the renderer and the engine are compared in order. The shadows make isPreview answer a chosen
 * mode and record the GL view's pause, resume and detach calls in place of running them. The tests
 * cover the default image, per-mode keys, reloads on preference changes, visibility, destroy, and
 * I/O errors.
 */
package pics.lookat.wallpaper.parallax.lib;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.shadows.ShadowLog;
import pics.lookat.wallpaper.preference.WallpaperPreferences;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowWallpaperEngine.class, ParallaxLiveWallpaperTest.RecordingView.class})
public class ParallaxLiveWallpaperTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private SharedPreferences prefs;
    private String back;
    private String top;
    private String mask;

    /** Records what the engine asks of the GL view. */
    @Implements(GLSurfaceView.class)
    public static class RecordingView extends ShadowGLSurfaceView {
        /**
         * Static because Robolectric creates a shadow per view. setUp clears it so calls don't
         * carry over between tests.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected void onPause() {
            calls.add("pause");
        }

        @Implementation
        protected void onResume() {
            calls.add("resume");
        }

        @Implementation
        protected void onDetachedFromWindow() {
            calls.add("detach");
        }
    }

    @Before
    public void setUp() throws Exception {
        // This is the same preferences file WallpaperPreferences reads, so writes made here reach
        // the engine.
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        back = TestImages.png(folder.getRoot(), "back.png", 40, 30);
        top = TestImages.png(folder.getRoot(), "top.png", 20, 20);
        mask = TestImages.png(folder.getRoot(), "mask.png", 10, 8);
        RecordingView.calls.clear();
    }

    private WallpaperService.Engine start(boolean preview) {
        // The static field is set before the engine is created, so every isPreview call on it
        // answers this mode.
        ShadowWallpaperEngine.preview = preview;
        // Earlier logs are dropped so that log() shows only what this start produces.
        ShadowLog.clear();
        WallpaperService.Engine engine = Robolectric.setupService(ParallaxLiveWallpaper.class).onCreateEngine();
        // Gives the engine its surface by hand. The assertions made right after it returns show
        // the image has already loaded by then.
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        return engine;
    }

    private void store(String key, String json) {
        // Logs are cleared first so each check sees only the reload this write causes. The
        // assertions right after show that any reload has already run by the time commit returns.
        ShadowLog.clear();
        prefs.edit().putString(key, json).commit();
    }

    /** What reached the renderer and the engine's log, in order. */
    private static List<String> log() {
        // Keeps only the two tags under test, dropping Robolectric's and the framework's own log
        // lines.
        return ShadowLog.getLogs().stream()
                .filter(item -> item.tag.equals("ParallaxRenderer") || item.tag.equals("GLWallpaperEngine"))
                .map(item -> item.msg).collect(Collectors.toList());
    }

    // The built-in default image: three 64x64 layers with no masks, followed by the load message.
    private static final List<String> DEFAULT_IMAGE = Arrays.asList("layer 1: 64x64", "layer 2: 64x64", "layer 3: 64x64",
            "mask 1: none", "mask 2: none", "mask 3: none", "OnLoaded");

    @Test
    public void startShowsTheDefaultImageFromAssets() {
        start(false);
        assertEquals(DEFAULT_IMAGE, log());
    }

    @Test
    public void eachModeShowsItsOwnStoredImage() {
        // The wallpaper image has a readable layer with a mask, then a layer with empty urls.
        store(WallpaperPreferences.KEY_IMAGE, TestImages.json("7", back, mask, "", ""));
        // The preview image has a layer without a mask, then a missing file that does have a mask.
        store(WallpaperPreferences.KEY_IMAGE_PREVIEW, TestImages.json("8", top, "", back + ".gone", mask));
        start(false);
        assertEquals(Arrays.asList("layer 1: 40x30", "layer 2: none", "mask 1: 10x8", "mask 2: none", "OnLoaded"), log());
        start(true);
        // The missing file gives "layer 2: none", yet its mask still loads at 10x8.
        assertEquals(Arrays.asList("layer 1: 20x20", "layer 2: none", "mask 1: none", "mask 2: 10x8", "OnLoaded"), log());
        // With imageId "0", the assertion below shows the engine loading the default image instead
        // of the stored one.
        store(WallpaperPreferences.KEY_IMAGE_PREVIEW, TestImages.json("0", top, ""));
        start(true);
        assertEquals(DEFAULT_IMAGE, log());
    }

    @Test
    public void onlyTheCurrentModesKeyReloadsUntilDestroyed() {
        WallpaperService.Engine engine = start(true);
        // Writing the other mode's key logs nothing, so no reload happens.
        store(WallpaperPreferences.KEY_IMAGE, TestImages.json("5", back, ""));
        assertEquals(Arrays.asList(), log());
        store(WallpaperPreferences.KEY_IMAGE_PREVIEW, TestImages.json("6", top, ""));
        assertEquals(Arrays.asList("layer 1: 20x20", "mask 1: none", "OnLoaded"), log());
        engine.onDestroy();
        // After onDestroy, even a write to the current mode's key logs nothing.
        store(WallpaperPreferences.KEY_IMAGE_PREVIEW, TestImages.json("5", back, ""));
        assertEquals(Arrays.asList(), log());
    }

    @Test
    public void visibilityAndDestroyDriveTheView() {
        WallpaperService.Engine engine = start(false);
        engine.onVisibilityChanged(true);
        engine.onVisibilityChanged(false);
        engine.onDestroy();
        // Becoming visible resumes the view and becoming hidden pauses it. Destroy pauses once
        // more before the view is detached.
        assertEquals(Arrays.asList("resume", "pause", "pause", "detach"), RecordingView.calls);
    }

    @Test
    public void anIoErrorInALoadOrReloadEndsInOnError() {
        // Using the temporary directory itself as a layer url makes the file open fail. The
        // message is the one a Linux file system gives for a directory.
        List<String> error = Arrays.asList("OnError: java.io.FileNotFoundException: " + folder.getRoot() + " (Is a directory)");
        store(WallpaperPreferences.KEY_IMAGE, TestImages.json("9", folder.getRoot().getPath(), ""));
        start(false);
        assertEquals(error, log());
        // A write with a new id reloads, fails the same way, and logs the single error line again.
        store(WallpaperPreferences.KEY_IMAGE, TestImages.json("10", folder.getRoot().getPath(), ""));
        assertEquals(error, log());
    }
}
