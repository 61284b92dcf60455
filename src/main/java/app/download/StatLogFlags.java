package app.download;

/**
 * Log switches of the stat event database.
 */
public class StatLogFlags {
    public static boolean DEBUG = false;
    public static boolean LOG_E = false;
}
