package pics.lookat.wallpaper.parallax.lib;

/**
 * Callback accessors shared by the full and preview image providers.
 */
public interface ParallaxImageProvider {
    android.content.Context getContext();

    od.Function1 getOnImage();

    od.Function2 getOnLayerBitmap();

    od.Function2 getOnLayerMask();

    od.Function0 getOnLoad();

    od.Function1 getOnError();

    od.Function2 getOnProgress();

    void destroy();
}
