package pics.lookat.wallpaper.model;

/**
 * How far a layer moves with the parallax, horizontally and vertically.
 */
public final class Power {
    private final float x;
    private final float y;

    public Power(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
