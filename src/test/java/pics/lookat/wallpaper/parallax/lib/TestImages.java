package pics.lookat.wallpaper.parallax.lib;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Layer files and stored images for the tests and the example.
 */
final class TestImages {
    private TestImages() {
    }

    static String png(File dir, String name, int width, int height) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** An image's JSON with a layer, indexed from 1, for each pair of layer and mask urls. */
    static String json(String imageId, String... urls) {
        StringBuilder layers = new StringBuilder();
        for (int i = 0; i < urls.length; i += 2) {
            layers.append(i == 0 ? "" : ",").append(String.format(
                    "{\"index\":%d,\"url\":\"%s\",\"mask\":{\"url\":\"%s\"}}", i / 2 + 1, urls[i], urls[i + 1]));
        }
        return "{\"color\":\"#102030\",\"imageId\":\"" + imageId + "\",\"layers\":[" + layers + "]}";
    }

    static String describe(Object bitmap) {
        return bitmap == null ? "none" : ((Bitmap) bitmap).getWidth() + "x" + ((Bitmap) bitmap).getHeight();
    }
}
