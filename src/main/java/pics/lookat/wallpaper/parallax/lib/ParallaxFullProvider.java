/*
 * Loads a parallax image's layers as Bitmaps and hands them to caller-supplied Kotlin callbacks,
 * reading either the preview or the main image from WallpaperPreferences. init records the mode,
 * registers a preference listener and calls updateImage; a change to the matching image key calls
 * updateImage again, and destroy unregisters the listener. updateImage falls back to the bundled
 * asset image when the stored id is "0", invokes onImage, then runs launchHandleImage →
 * handleImageDefault → handleImage, which invokes onImage a second time and decodes every layer,
 * then every mask, then calls onLoad. All decoding runs synchronously on the calling thread.
 */
package pics.lookat.wallpaper.parallax.lib;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import pics.lookat.wallpaper.model.Layer;
import pics.lookat.wallpaper.model.Mask;
import pics.lookat.wallpaper.model.ParallaxImage;
import pics.lookat.wallpaper.model.Power;
import pics.lookat.wallpaper.model.Resolution;

public final class ParallaxFullProvider implements ParallaxImageProvider {

    public final static char SEPARATOR = '/';

    /**
     * Bundled three-layer image whose urls are asset paths, used when the stored image id is "0";
     * the Power values halve from each layer to the next (1.0, 0.5, 0.25).
     */
    public final static ParallaxImage defaultImage = new ParallaxImage(
            "#000000",
            "0",
            new ArrayList<Layer>(
                    Arrays.asList(
                            new Layer[]{
                                    new Layer(
                                            1,
                                            new Mask(),
                                            new Power(1.0f, 1.0f),
                                            false,
                                            "images/parallax_def_back.jpg"),
                                    new Layer(
                                            2,
                                            new Mask(),
                                            new Power(0.5f, 0.5f),
                                            false,
                                            "images/parallax_def_middle.png"),
                                    new Layer(
                                            3,
                                            new Mask(),
                                            new Power(0.25f, 0.25f),
                                            false,
                                            "images/parallax_def_top.png")
                            }
                    )
            ),
            new Resolution(2048, 2048),
            ""
    );

    private final android.content.Context context;
    private final pics.lookat.wallpaper.preference.WallpaperPreferences prefs;
    private final Function1 onImage;
    private final Function2 onLayerBitmap;
    /**
     * Not final, unlike the other callbacks, because setOnLayerMask can replace it after
     * construction.
     */
    private Function2 onLayerMask;
    private final Function0 onLoad;
    private final Function1 onError;
    private final Function2 onProgress;
    /**
     * Starts true and is overwritten by init; it picks which preference key is watched and which
     * stored image is read.
     */
    private boolean isPreview;
    /**
     * Held in a field so destroy can unregister the same instance that init registered.
     */
    private final android.content.SharedPreferences.OnSharedPreferenceChangeListener prefsListener;

    public android.content.Context getContext() {
        return this.context;
    }

    public ParallaxFullProvider(
            android.content.Context context,
            pics.lookat.wallpaper.preference.WallpaperPreferences prefs,
            Function1 onImage,
            Function2 onLayerBitmap,
            Function2 onLayerMask,
            Function0 onLoad,
            Function1 onError,
            Function2 onProgress
    )
    {
        super();
        this.context = context;
        this.prefs = prefs;
        this.onImage = onImage;
        this.onLayerBitmap = onLayerBitmap;
        this.onLayerMask = onLayerMask;
        this.onLoad = onLoad;
        this.onError = onError;
        this.onProgress = onProgress;
        this.isPreview = true;
        this.prefsListener = new android.content.SharedPreferences.OnSharedPreferenceChangeListener() {
            public final void onSharedPreferenceChanged(android.content.SharedPreferences sharedPreferences, java.lang.String key) {
                onPreferenceChanged(key);
            }
        };
    }

    public Function1 getOnError() {
        return this.onError;
    }

    public Function1 getOnImage() {
        return this.onImage;
    }

    public Function2 getOnLayerBitmap() {
        return this.onLayerBitmap;
    }

    public Function2 getOnLayerMask() {
        return this.onLayerMask;
    }

    public void setOnLayerMask(Function2 onLayerMask) {
        this.onLayerMask = onLayerMask;
    }

    public Function0 getOnLoad() {
        return this.onLoad;
    }

    public Function2 getOnProgress() {
        return this.onProgress;
    }

    public static final pics.lookat.wallpaper.model.ParallaxImage getDefaultImage() {
        return defaultImage;
    }

    /**
     * Always passes isPreview false, so images loaded through this path are decoded at full size
     * and never subsampled.
     */
    public static void handleImageDefault(ParallaxFullProvider provider, ParallaxImage image, boolean isAssets) {
        provider.handleImage(image, isAssets, false);
    }

    private final void launchHandleImage(final ParallaxImage image, final boolean isAssets) {
        try {
            handleImageDefault(this, image, isAssets);
        } catch (java.lang.Exception e) {
            // loadBitmap rethrows I/O failures without declaring them
            if (!(e instanceof IOException)) {
                throw e;
            }
            // Only IOException reaches this point; other exceptions were already rethrown
            // unchanged above.
            pics.lookat.wallpaper.video.Utils.debug("ParallaxFullProvider", "launchHandleImage error: " + e.getMessage());

            // Wrapping in RuntimeException lets the catch in onPreferenceChanged route the failure
            // to onError.
            throw new java.lang.RuntimeException(e);

        }

    }

    /**
     * Returns null for an empty url or a missing file; otherwise it decodes from assets or from a
     * file path and closes the stream in finally. Any failure, checked or not, is rethrown through
     * sneakyThrow.
     */
    private android.graphics.Bitmap loadBitmap(String url, boolean isAssets, boolean isPreview) {
        try {
            if (url.isEmpty()) return null;
            if (isAssets) {
                java.io.InputStream stream = this.getContext().getAssets().open(url);
                try {
                    // Asset decoding ignores isPreview and always decodes at full size.
                    return android.graphics.BitmapFactory.decodeStream(stream);
                } finally {
                    stream.close();
                }
            } else {
                java.io.File file = new java.io.File(url);
                if (!file.exists()) {
                    pics.lookat.wallpaper.video.Utils.debug("ParallaxFullProvider", "loadBitmap null");
                    return null;
                }
                java.io.FileInputStream stream = new java.io.FileInputStream(file);
                android.graphics.Bitmap bm = null;
                try {
                    if (isPreview) {
                        android.graphics.BitmapFactory.Options opt = new android.graphics.BitmapFactory.Options();
                        // A sample size of 2 halves each dimension, so a 2048x2048 file decodes to
                        // 1024x1024 and uses a quarter of the memory.
                        opt.inSampleSize = 2;
                        bm = android.graphics.BitmapFactory.decodeStream(stream, null, opt);
                    } else {
                        bm = android.graphics.BitmapFactory.decodeStream(stream);
                    }
                } finally {
                    stream.close();
                }
                pics.lookat.wallpaper.video.Utils.debug("ParallaxFullProvider", "loadBitmap "+bm);
                return bm;
            }
        } catch (Throwable thrown) {
            // The original Throwable is rethrown unchanged, so a checked IOException escapes
            // although the method does not declare it.
            throw sneakyThrow(thrown);
        }

    }

    private final void onPreferenceChanged(String key) {
        // A null key is ignored.
        if (key != null) {
            java.lang.String imageKey;
            if (this.isPreview) {
                imageKey =  "wallpaper_parallax_image_preview";
            } else {
                imageKey =  "wallpaper_parallax_image";
            }
            // Only the key for the current mode triggers a reload, so a preview provider ignores
            // changes to the main image and the reverse.
            if (key.equals(imageKey)) {
                // A failed reload goes to onError, as a failed first load does through GLEngine.
                try {
                    this.updateImage();
                } catch (java.lang.RuntimeException e) {
                    this.getOnError().invoke(e);
                }
            }
        }

    }

    /**
     * Decodes all layer bitmaps in list order first and then all masks, which are always decoded
     * without subsampling. The callbacks receive null when a url is empty or a file is missing. An
     * exception stops the loop part way through, so onLoad is skipped.
     */
    private void processUpdateImage(ParallaxImage image, boolean isAssets, boolean isPreview) {
        Layer layer;
        Iterator layerIterator = image.getLayers().iterator();
        while (layerIterator.hasNext()) {
            layer = (Layer)layerIterator.next();
            android.graphics.Bitmap bm = this.loadBitmap(layer.getUrl(), isAssets, isPreview);
            this.getOnLayerBitmap().invoke(layer.getIndex(), bm);
        }
        // Masks are loaded only when a mask callback is set, which saves the extra decodes.
        if (this.getOnLayerMask() != null) {
            Iterator maskIterator = image.getLayers().iterator();
            while (maskIterator.hasNext()) {
                layer = (Layer)maskIterator.next();
                android.graphics.Bitmap bm = this.loadBitmap(layer.getMask().getUrl(), isAssets, false);
                this.getOnLayerMask().invoke(layer.getIndex(), bm);
            }
        }
        if (this.getOnLoad() != null) {
            this.getOnLoad().invoke();
        }
    }

    private final void updateImage() {
        pics.lookat.wallpaper.model.ParallaxImage image;
        if (this.isPreview) {
            image = this.prefs.getParallaxImagePreview();
        } else {
            image = this.prefs.getParallaxImage();
        }
        // The default image's urls are asset paths, so it is loaded with isAssets true, while
        // stored images use file paths.
        if (!image.getImageId().equals("0")) {
            this.getOnImage().invoke(image);
            this.launchHandleImage(image, false);
        } else {
            this.getOnImage().invoke(defaultImage);
            this.launchHandleImage(defaultImage,true);
        }
    }

    public void destroy() {
        this.prefs.unregisterListener(this.prefsListener);
    }

    public void handleImage(ParallaxImage image, boolean isAssets, boolean isPreview) {
        this.getOnImage().invoke(image);
        this.processUpdateImage(image,isAssets,isPreview);
    }

    /**
     * isPreview must be set before updateImage, because it selects both the preference key and the
     * image.
     */
    public void init(boolean isPreview) {
        this.isPreview = isPreview;
        this.prefs.registerListener(this.prefsListener);
        this.updateImage();
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and erased here, so the cast has no
        // effect at run time and the original throwable is thrown as-is. The method never returns;
        // its return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
