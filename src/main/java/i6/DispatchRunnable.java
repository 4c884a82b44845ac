package i6;

import pics.lookat.wallpaper.model.ParallaxImage;
import pics.lookat.wallpaper.parallax.lib.ParallaxPreviewProvider;

/**
 * The shrunk build's merged lambda class: the id picks the body that run executes.
 */
public final class DispatchRunnable implements Runnable {
    private final Object receiver;
    private final int id;
    private final Object argument;

    public DispatchRunnable(Object receiver, int id, Object argument) {
        this.receiver = receiver;
        this.id = id;
        this.argument = argument;
    }

    @Override
    public void run() {
        switch (this.id) {
            case 18:
                ParallaxPreviewProvider.runProcessUpdateImage((ParallaxPreviewProvider) this.receiver, (ParallaxImage) this.argument);
                break;
        }
    }
}
