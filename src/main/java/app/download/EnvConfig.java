package app.download;

public class EnvConfig {

    public static String getEnvironmentName() {
        if ("prod".equals(RuntimeSwitches.environment)) {
            // Unknown or unset environments fall back to production; dev shares the test name.
            return ProdEnvironment.NAME;
        } else if ("test".equals(RuntimeSwitches.environment)) {
            return TestEnvironment.NAME;
        } else if ("dev".equals(RuntimeSwitches.environment)) {
            return TestEnvironment.NAME;
        }
        return ProdEnvironment.NAME;
    }

    public static char[] getSecretKey() {
        return "SECURE_STORE_PASSWORD_PLACEHOLDER".toCharArray();
    }

}
