/*
 * Adapts a Kotlin one-argument callback to GLWallpaperEngine.onError by casting its argument to
 * Throwable.
 */
package pics.lookat.wallpaper.parallax.lib;

import kotlin.jvm.functions.Function1;

public final class OnErrorAction implements Function1 {
    @Override
    public final Object invoke(Object error) {
        return ParallaxLiveWallpaper.GLWallpaperEngine.onError((Throwable) error);
    }
}
