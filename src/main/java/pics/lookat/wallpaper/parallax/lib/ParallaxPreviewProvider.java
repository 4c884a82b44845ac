/*
 * Loads a given ParallaxImage through Glide on a new background thread and reports each decoded
 * layer and mask through Kotlin callbacks. init stores the image, invokes onImage on the caller's
 * thread, then starts the worker, which reports each layer at a square preview size with progress,
 * then loads 512x512 masks when a mask callback exists, and finally calls onLoad. Any failure on
 * the worker goes to onError when one is set. Each Glide target is recorded so destroy can clear
 * it, and the list is guarded by its own lock because the worker adds to it while destroy clears
 * it.
 */
package pics.lookat.wallpaper.parallax.lib;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestFutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Executors;

import java.util.Iterator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import pics.lookat.utils.DynamicParams;
import pics.lookat.wallpaper.model.Layer;
import pics.lookat.wallpaper.model.ParallaxImage;
import pics.lookat.wallpaper.model.Resolution;

public final class ParallaxPreviewProvider implements ParallaxImageProvider {
    private pics.lookat.wallpaper.model.ParallaxImage image;
    private final java.util.ArrayList<Target> targets;
    private final RequestManager requestManager;
    private final android.content.Context context;
    private final Function1 onImage;
    private final Function2 onLayerBitmap;
    private final Function2 onLayerMask;
    private final Function0 onLoad;
    private final Function1 onError;
    private final Function2 onProgress;

    public android.content.Context getContext() {
        return this.context;
    }

    public ParallaxPreviewProvider(Context context_, Function1 onImageFunc, Function2 onLayerBitmapFunc, Function2 onLayerMaskFunc,
                                   Function0 onLoadFunc, Function1 onErrorFunc, Function2 onProgressFunc) {
        context = context_;
        onImage = onImageFunc;
        onLayerBitmap = onLayerBitmapFunc;
        onLayerMask = onLayerMaskFunc;
        onLoad = onLoadFunc;
        onError = onErrorFunc;
        onProgress = onProgressFunc;
        targets = new java.util.ArrayList<>();
        // Must come after context is assigned, because getContext reads that field.
        requestManager = Glide.with(this.getContext());
    }

    // Set bits in defaultsMask replace the matching optional callbacks with null
    public ParallaxPreviewProvider(
            android.content.Context context,
            Function1 onImage,
            Function2 onLayerBitmap,
            Function2 onLayerMask,
            Function0 onLoad,
            Function1 onError,
            Function2 onProgress,
            int defaultsMask) {
        // For example, a defaultsMask of 0x18 nulls onLayerMask and onLoad and keeps the other
        // callbacks.
        this(context, onImage, onLayerBitmap, (defaultsMask & 8) != 0 ? null : onLayerMask, (defaultsMask & 0x10) != 0 ? null : onLoad,
                (defaultsMask & 0x20) != 0 ? null : onError, (defaultsMask & 0x40) != 0 ? null : onProgress);
    }

    public static void runProcessUpdateImage(ParallaxPreviewProvider provider, ParallaxImage image) {
        provider.processUpdateImageThread(image);
    }

    public Function1 getOnImage() {
        return onImage;
    }

    public Function2 getOnLayerBitmap() {
        return onLayerBitmap;
    }

    public Function2 getOnLayerMask() {
        return onLayerMask;
    }

    public Function0 getOnLoad() {
        return onLoad;
    }

    public Function1 getOnError() {
        return onError;
    }

    public Function2 getOnProgress() {
        return onProgress;
    }

    /**
     * Clearing each target through the request manager cancels or releases its Glide request;
     * trimToSize then drops the list's spare capacity.
     */
    private void clearTargets() {
        synchronized (this.targets) {
            java.util.Iterator targetIterator = this.targets.iterator();
            while (targetIterator.hasNext()) {
                Target target = (Target)targetIterator.next();
                this.requestManager.clear(target);
            }
            this.targets.clear();
            this.targets.trimToSize();
        }
    }

    private final void processUpdateImage(ParallaxImage image) {
        // Each call starts its own thread, so loads from repeated init calls can run at the same
        // time.
        new java.lang.Thread(() -> runProcessUpdateImage(this, image)).start();
    }

    private void updateImage() {
        this.getOnImage().invoke(this.image);
        this.processUpdateImage(this.image);
    }

    public void destroy() {
        this.clearTargets();
    }

    public void init(ParallaxImage image) {
        this.image = image;
        this.updateImage();
    }

    public void processUpdateImageThread(ParallaxImage image) {
        try {
            Iterator layerIterator = image.getLayers().iterator();

            // index < 0 can only happen if this int wraps around after Integer.MAX_VALUE layers.
            int nextIndex = 0;
            while (layerIterator.hasNext()) {
                Layer layer = (Layer)layerIterator.next();
                int index = nextIndex;
                nextIndex++;
                if (index < 0) {
                    throw new java.lang.Exception("Index overflow has happened.");
                } else {
                    // Both dimensions come from the preview height, so the layer is requested as a
                    // square; a preview height of 800 gives 800x800.
                    android.graphics.Bitmap bm = this.loadBitmap(layer.getUrl(), new Resolution(DynamicParams.INSTANCE.getPreviewSize().getHeight(), DynamicParams.INSTANCE.getPreviewSize().getHeight()));
                    this.getOnLayerBitmap().invoke(layer.getIndex(), bm);
                    if (this.getOnProgress() != null) {
                        // The index is zero-based, so three layers report (0,3), (1,3) and (2,3),
                        // and never (3,3).
                        this.getOnProgress().invoke(index, image.getLayers().size());
                    }
                }
            }
            if (this.getOnLayerMask() != null) {
                Iterator maskIterator = image.getLayers().iterator();
                while (maskIterator.hasNext()) {
                    Layer layer = (Layer)maskIterator.next();
                    // Masks use a fixed 512x512 size regardless of the preview size.
                    android.graphics.Bitmap bm = this.loadBitmap(layer.getMask().getUrl(), new Resolution(512, 512));
                    this.getOnLayerMask().invoke(layer.getIndex(), bm);
                }
            }
            if (this.getOnLoad() != null) {
                this.getOnLoad().invoke();
            }

        } catch (Throwable e) {
            // Catching Throwable also covers interrupts and exceptions thrown by the callbacks;
            // with no onError set, failures are dropped silently.
            if (this.getOnError() != null) {
                this.getOnError().invoke(e);
            }
        }

    }

    /**
     * Blocks on target.get until Glide finishes. It throws ExecutionException on a failed load, so
     * it runs on the worker thread.
     */
    private android.graphics.Bitmap loadBitmap(String url, pics.lookat.wallpaper.model.Resolution resize) throws java.lang.InterruptedException, java.util.concurrent.ExecutionException {
        RequestManager manager = this.requestManager;
        // applyDefaultRequestOptions changes the defaults of the shared manager, so this size
        // override also applies to later requests made through it.
        manager.applyDefaultRequestOptions(new RequestOptions().override(resize.getWidth(), resize.getHeight()));
        RequestBuilder builder = new RequestBuilder(manager.glide, manager, Bitmap.class, manager.context).apply(RequestManager.DECODE_TYPE_BITMAP).load(url);
        RequestFutureTarget target = new RequestFutureTarget(resize.getWidth(), resize.getHeight());
        // The direct executor delivers the result on the thread that completes the load, so get
        // can return without going through the main looper.
        builder.into(target, target, Executors.directExecutor());
        synchronized (this.targets) {
            this.targets.add(target);
        }
        return (android.graphics.Bitmap) target.get();
    }
}
