package app.download;

/**
 * Log switch of the secure store.
 */
public class DebugFlags {
    public static boolean DEBUG = false;
}
