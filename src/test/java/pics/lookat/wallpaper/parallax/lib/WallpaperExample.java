package pics.lookat.wallpaper.parallax.lib;

import android.content.Context;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import cd.Unit;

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
 * default, in preview mode with -Dpreview=true; then the preview provider on the same image.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWallpaperEngine.class)
public class WallpaperExample {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        boolean preview = Boolean.getBoolean("preview");
        ShadowWallpaperEngine.preview = preview;
        Context context = RuntimeEnvironment.getApplication();
        String key = preview ? WallpaperPreferences.KEY_IMAGE_PREVIEW : WallpaperPreferences.KEY_IMAGE;
        String json = System.getProperty("image");
        if (json != null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString(key, new String(Files.readAllBytes(Paths.get(json)), "UTF-8")).commit();
        }

        ParallaxLiveWallpaper service = Robolectric.setupService(ParallaxLiveWallpaper.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        engine.onVisibilityChanged(false);
        engine.onDestroy();

        System.out.println("-- ParallaxPreviewProvider");
        WallpaperPreferences prefs = service.getPrefs();
        ParallaxImage image = preview ? prefs.getParallaxImagePreview() : prefs.getParallaxImage();
        CountDownLatch done = new CountDownLatch(1);
        ParallaxPreviewProvider provider = new ParallaxPreviewProvider(context,
                i -> print("onImage " + ((ParallaxImage) i).getImageId()),
                (i, bm) -> print("onLayerBitmap " + i + ": " + TestImages.describe(bm)),
                (i, bm) -> print("onLayerMask " + i + ": " + TestImages.describe(bm)),
                () -> {
                    done.countDown();
                    return print("onLoad");
                },
                e -> {
                    done.countDown();
                    return print("onError " + e);
                },
                (i, n) -> print("onProgress " + i + "/" + n));
        provider.init(image);
        done.await(30, TimeUnit.SECONDS);
        provider.destroy();
    }

    private static Unit print(String line) {
        System.out.println(line);
        return Unit.INSTANCE;
    }
}
