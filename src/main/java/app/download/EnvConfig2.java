package app.download;

public class EnvConfig2 {
    public static final String ENV_PROD = "prod";
    public static final String ENV_TEST = "test";
    public static final String ENV_DEV = "dev";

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
