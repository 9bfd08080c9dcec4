/*
 * Tagged error, warning and debug logging calls whose bodies are empty.
 */
package unnamed;

public class AppLog {

    public static void e(String tag, String data) {
    }

    public static void w(String tag, String data) {
    }

    public static void d(String tag, String data) {
    }
}
