/*
 * Holds one parallax layer as built by Gson or the constructor: its 1-based index, mask, movement
 * power, static flag and image url. Only index, mask and url have getters.
 */
package pics.lookat.wallpaper.model;

public final class Layer {
    private final int index;
    private final Mask mask;
    private final Power power;
    private final boolean isStatic;
    private final String url;

    public Layer(int index, Mask mask, Power power, boolean isStatic, String url) {
        this.index = index;
        this.mask = mask;
        this.power = power;
        this.isStatic = isStatic;
        this.url = url;
    }

    public int getIndex() {
        return this.index;
    }

    public Mask getMask() {
        return this.mask;
    }

    public String getUrl() {
        return this.url;
    }
}
