// Stand-in for the host's part of a wallpaper engine: Robolectric can't attach one on SDK 35, so
// isPreview answers the mode asked for.
package pics.lookat.wallpaper.parallax.lib;

import android.service.wallpaper.WallpaperService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WallpaperService.Engine.class)
public class ShadowWallpaperEngine {
    public static boolean preview;

    @Implementation
    protected boolean isPreview() {
        return preview;
    }
}
