package pics.lookat.wallpaper.parallax.engine.gl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * The GL view that shows a parallax image through its renderer.
 */
public class ParallaxSurfaceView extends GLSurfaceView {
    private final ParallaxRenderer renderer;

    /**
     * Bit 2 of defaultsMask drops attrs, as ParallaxPreviewProvider's mask drops callbacks.
     */
    public ParallaxSurfaceView(Context context, AttributeSet attrs, int defaultsMask) {
        super(context, (defaultsMask & 2) != 0 ? null : attrs);
        this.renderer = new ParallaxRenderer();
        this.setEGLContextClientVersion(2);
        this.setRenderer(this.renderer);
    }

    public ParallaxRenderer getRenderer() {
        return this.renderer;
    }
}
