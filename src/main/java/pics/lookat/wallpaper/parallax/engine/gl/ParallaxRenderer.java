// Stand-in for the wallpaper's GL renderer, which is not part of this library: it keeps the
// background colour and each layer's bitmap and mask by index, logs each, and clears every frame
// to the colour.
package pics.lookat.wallpaper.parallax.engine.gl;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.SparseArray;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import pics.lookat.wallpaper.model.ParallaxImage;
import pics.lookat.wallpaper.video.Utils;

public final class ParallaxRenderer implements GLSurfaceView.Renderer {
    private static final String TAG = "ParallaxRenderer";

    /**
     * Bitmaps keyed by layer index. A later put for the same index replaces the earlier bitmap,
     * and a null bitmap is stored as given.
     */
    private final SparseArray<Bitmap> layers = new SparseArray<>();
    private final SparseArray<Bitmap> masks = new SparseArray<>();
    /**
     * Volatile because setImage runs on a loader or caller thread while onDrawFrame reads the
     * colour on the GL thread. It stays black until an image is set.
     */
    private volatile int color = Color.BLACK;

    public void setImage(ParallaxImage image) {
        // If parseColor cannot read the string it throws IllegalArgumentException, and the
        // previous colour stays in place.
        this.color = Color.parseColor(image.getColor());
    }

    /**
     * Synchronized so that layer and mask calls arriving from different load threads don't change
     * the SparseArrays at the same time.
     */
    public synchronized void setLayerBitmap(int index, Bitmap bitmap) {
        this.layers.put(index, bitmap);
        Utils.debug(TAG, "layer " + index + ": " + describe(bitmap));
    }

    public synchronized void setLayerMask(int index, Bitmap mask) {
        this.masks.put(index, mask);
        Utils.debug(TAG, "mask " + index + ": " + describe(mask));
    }

    private static String describe(Bitmap bitmap) {
        return bitmap == null ? "none" : bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The field is read once, so all three channels come from the same colour even if setImage
        // changes it during the frame.
        int color = this.color;
        // Each channel is scaled from 0–255 to 0–1 and alpha is forced opaque. For example,
        // #102030 gives 16/255, 32/255 and 48/255.
        GLES20.glClearColor(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
