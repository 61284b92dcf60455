package app.download;

/**
 * Log switches of the preference store and the storage paths.
 */
public class LogFlags {
    public static boolean WARN = false;
    public static boolean DEBUG = false;
}
