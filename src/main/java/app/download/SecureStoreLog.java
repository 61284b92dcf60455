package app.download;

/**
 * Log output of the secure store.
 */
public class SecureStoreLog {
    public static void log(String msg) {
        Logger.debug(msg);
    }
}
