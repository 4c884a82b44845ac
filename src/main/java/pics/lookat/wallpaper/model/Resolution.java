/*
 * A width and height pair in pixels, used for screen and preview sizes.
 */
package pics.lookat.wallpaper.model;

public final class Resolution {
    private final int width;
    private final int height;

    public Resolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }
}
