package pics.lookat.wallpaper.parallax.lib.engine;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import pics.lookat.wallpaper.model.ParallaxImage;
import pics.lookat.wallpaper.model.Resolution;
import pics.lookat.wallpaper.parallax.engine.gl.ParallaxRenderer;
import pics.lookat.wallpaper.parallax.engine.gl.ParallaxSurfaceView;
import pics.lookat.wallpaper.parallax.lib.ParallaxFullProvider;
import pics.lookat.wallpaper.preference.WallpaperPreferences;

/**
 * Joins a ParallaxSurfaceView to a ParallaxFullProvider: the image and its layers go to the
 * view's renderer, load, error and progress to the given callbacks. The screen size and the flag
 * are the real renderer's; the stand-in renderer sizes itself to its surface.
 */
public final class GLEngine {
    private final ParallaxSurfaceView view;
    private final ParallaxFullProvider provider;
    private final Function1 onError;

    public GLEngine(ParallaxSurfaceView view, Context context, WallpaperPreferences prefs, Resolution screenSize,
                    boolean isVideo, Function0 onLoad, Function1 onError, Function2 onProgress) {
        this.view = view;
        this.onError = onError;
        final ParallaxRenderer renderer = view.getRenderer();
        this.provider = new ParallaxFullProvider(context, prefs,
                image -> {
                    renderer.setImage((ParallaxImage) image);
                    return Unit.INSTANCE;
                },
                (index, bitmap) -> {
                    renderer.setLayerBitmap((Integer) index, (android.graphics.Bitmap) bitmap);
                    return Unit.INSTANCE;
                },
                (index, mask) -> {
                    renderer.setLayerMask((Integer) index, (android.graphics.Bitmap) mask);
                    return Unit.INSTANCE;
                },
                onLoad, onError, onProgress);
    }

    /**
     * Loads the image stored for the mode; a failure goes to onError.
     */
    public void start(boolean isPreview) {
        try {
            this.provider.init(isPreview);
        } catch (RuntimeException e) {
            this.onError.invoke(e);
        }
    }

    public void pause() {
        this.view.onPause();
    }

    public void resume() {
        this.view.onResume();
    }

    public void destroy() {
        this.provider.destroy();
    }
}
