package app.download;

/**
 * Log switches of the stat encryption and system-info code.
 */
public class StatPrefs {
    public static boolean errorLogEnabled = false;
    public static boolean debugLogEnabled = false;
}
