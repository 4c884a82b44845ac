package pics.lookat.wallpaper.model;

/**
 * A layer's mask image; an empty url means none.
 */
public final class Mask {
    private String url = "";

    public String getUrl() {
        return this.url;
    }
}
