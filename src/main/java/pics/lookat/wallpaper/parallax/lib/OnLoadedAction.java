/*
 * Adapts a Kotlin no-argument callback to GLWallpaperEngine.onLoaded and returns its Unit result.
 */
package pics.lookat.wallpaper.parallax.lib;

import kotlin.jvm.functions.Function0;

public final class OnLoadedAction implements Function0 {
    @Override
    public final Object invoke() {
        return ParallaxLiveWallpaper.GLWallpaperEngine.onLoaded();
    }
}
