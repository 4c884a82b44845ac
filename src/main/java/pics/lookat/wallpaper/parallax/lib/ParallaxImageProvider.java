/*
 * Contract shared by the full and preview providers: the context, the Kotlin callbacks that
 * loading results are reported through, and a destroy hook.
 */
package pics.lookat.wallpaper.parallax.lib;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public interface ParallaxImageProvider {
    android.content.Context getContext();

    Function1 getOnImage();

    Function2 getOnLayerBitmap();

    Function2 getOnLayerMask();

    Function0 getOnLoad();

    Function1 getOnError();

    Function2 getOnProgress();

    void destroy();
}
