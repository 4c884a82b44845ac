/*
 * Reads the wallpaper's image and the preview's image from two separate preference keys, each
 * holding the image as Gson JSON. Callers can register for changes to those keys, and the engine
 * relies on this to reload. Malformed JSON surfaces as Gson's exception from the getters.
 */
package pics.lookat.wallpaper.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import pics.lookat.wallpaper.model.ParallaxImage;
import pics.lookat.wallpaper.parallax.lib.ParallaxFullProvider;

/**
 * The images chosen for the wallpaper and its preview, stored as JSON in the app's default
 * preferences. With nothing stored, the built-in default image.
 */
public final class WallpaperPreferences {
    public static final String KEY_IMAGE = "wallpaper_parallax_image";
    public static final String KEY_IMAGE_PREVIEW = "wallpaper_parallax_image_preview";

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public WallpaperPreferences(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public ParallaxImage getParallaxImage() {
        return this.readImage(KEY_IMAGE);
    }

    public ParallaxImage getParallaxImagePreview() {
        return this.readImage(KEY_IMAGE_PREVIEW);
    }

    private ParallaxImage readImage(String key) {
        // A null default tells a missing key apart from a stored string. Any stored string, even
        // an empty one, is handed to Gson.
        String json = this.prefs.getString(key, null);
        if (json == null) {
            return ParallaxFullProvider.getDefaultImage();
        }
        // Gson fills fields by name, so the JSON keys must match the model fields, e.g. index, url
        // and mask.url as TestImages.json writes them.
        return this.gson.fromJson(json, ParallaxImage.class);
    }

    /**
     * SharedPreferences holds listeners weakly, so the caller must keep its own reference for
     * callbacks to keep arriving.
     */
    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        this.prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        this.prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
