package pics.lookat.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import pics.lookat.wallpaper.model.Resolution;

/**
 * Sizes taken from the display.
 */
public final class DynamicParams {
    public static final DynamicParams INSTANCE = new DynamicParams();

    private DynamicParams() {
    }

    public Resolution getScreenSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new Resolution(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Half the screen size, as the full provider halves previews.
     */
    public Resolution getPreviewSize() {
        Resolution screen = this.getScreenSize();
        return new Resolution(screen.getWidth() / 2, screen.getHeight() / 2);
    }
}
