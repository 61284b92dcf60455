package app.download;

/**
 * Log output of the secure store.
 */
public class Log2 {
    public static void log(String msg) {
        Logger.debug(msg);
    }
}
