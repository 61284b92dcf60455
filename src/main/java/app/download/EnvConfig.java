/*
 * Turns an environment string into an environment name, and applies the matching debug, test and
 * logging flags to SystemInfoHelper.
 */
package app.download;

public class EnvConfig {
    public static final String ENV_PROD = "prod";
    public static final String ENV_TEST = "test";
    public static final String ENV_DEV = "dev";

    /**
     * dev and test both yield TestEnvironment.NAME, while prod, null or any other value yields
     * ProdEnvironment.NAME.
     */
    public static String getEnvironmentName() {
        if ("prod".equals(RuntimeSwitches.environment)) {
            return ProdEnvironment.NAME;
        } else if ("test".equals(RuntimeSwitches.environment)) {
            return TestEnvironment.NAME;
        } else if ("dev".equals(RuntimeSwitches.environment)) {
            return TestEnvironment.NAME;
        }
        return ProdEnvironment.NAME;
    }

    /**
     * toCharArray builds a new array on every call, so clearing a returned array leaves later
     * calls unaffected.
     */
    public static char[] getSecretKey() {
        return "SECURE_STORE_PASSWORD_PLACEHOLDER".toCharArray();
    }

    /**
     * dev and test turn the debug, test and logging flags on, and prod turns all three off;
     * logging always copies the debug flag. Any other value, null included, throws
     * IllegalArgumentException and changes no flag.
     */
    public static void setEnvironment(String type) {
        if (ENV_DEV.equals(type)) {
            SystemInfoHelper.debugEnabled = true;
            SystemInfoHelper.testEnvironment = true;
            SystemInfoHelper.loggingEnabled = SystemInfoHelper.debugEnabled;
        } else if (ENV_TEST.equals(type)) {
            SystemInfoHelper.debugEnabled = true;
            SystemInfoHelper.testEnvironment = true;
            SystemInfoHelper.loggingEnabled = SystemInfoHelper.debugEnabled;
        } else if (ENV_PROD.equals(type)) {
            SystemInfoHelper.debugEnabled = false;
            SystemInfoHelper.testEnvironment = false;
            SystemInfoHelper.loggingEnabled = SystemInfoHelper.debugEnabled;
        } else {
            throw new IllegalArgumentException("wrong environment type!");
        }
    }
}
