package app.download;

/**
 * Flags that {@link EnvConfig#setEnvironment(String)} sets.
 */
public class SystemInfoHelper {
    public static boolean debugEnabled = false;
    public static boolean testEnvironment = false;
    public static boolean loggingEnabled = false;
    public static boolean loaded = false;
}
