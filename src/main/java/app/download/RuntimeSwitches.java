package app.download;

/**
 * Debug switches of the download and feedback code, and the environment name that
 * {@link ServiceUrls#setEnvironment(String)} sets for {@link EnvConfig}.
 */
public class RuntimeSwitches {
    public static boolean uploadEnabled = false;
    public static boolean logEnabled = false;
    public static String environment;
}
