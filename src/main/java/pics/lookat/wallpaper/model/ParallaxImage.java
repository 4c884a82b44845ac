/*
 * Holds one wallpaper image as read from stored JSON: background colour, id, layer list,
 * resolution and preview. The renderer passes the colour to Color.parseColor, so it must take a
 * form like "#102030".
 */
package pics.lookat.wallpaper.model;

import java.util.ArrayList;

public final class ParallaxImage {
    private final String color;
    private final String imageId;
    private final ArrayList<Layer> layers;
    private final Resolution resolution;
    private final String preview;

    public ParallaxImage(String color, String imageId, ArrayList<Layer> layers, Resolution resolution, String preview) {
        this.color = color;
        this.imageId = imageId;
        // The list is kept as given, not copied, so a caller's later changes to it show through
        // getLayers.
        this.layers = layers;
        this.resolution = resolution;
        this.preview = preview;
    }

    public String getColor() {
        return this.color;
    }

    public String getImageId() {
        return this.imageId;
    }

    public ArrayList<Layer> getLayers() {
        return this.layers;
    }
}
