/*
 * Sends debug messages to Logcat, where the tests read them back by tag.
 */
package pics.lookat.wallpaper.video;

public final class Utils {
    private Utils() {
    }

    public static void debug(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
