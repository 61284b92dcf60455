package cn.zenbedex.android.shell;

import java.util.Collections;
import java.util.Map;

/**
 * The options of one init: the environment the caller names, and the option map it hands in
 * (each key is the name of its getter without "get"; a number may come as a Number or as text).
 */
public final class TDOption {
    private final String environment;
    private final Map<String, ?> options;

    public TDOption(String environment, Map<String, ?> options) {
        this.environment = environment;
        this.options = options == null ? Collections.<String, Object>emptyMap() : options;
    }

    private String text(String key) {
        Object value = options.get(key);
        return value == null ? null : String.valueOf(value);
    }

    private int number(String key) {
        Object value = options.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getEnvironment() {
        return environment;
    }

    public String getPartnerCode() {
        return text("partnerCode");
    }

    public String getAppKey() {
        return text("appKey");
    }

    public String getAppName() {
        return text("appName");
    }

    public String getDomain() {
        return text("domain");
    }

    public String getCustomProcessName() {
        return text("customProcessName");
    }

    public String getEnterpriseUrl() {
        return text("enterpriseUrl");
    }

    public String getCustomFilePath() {
        return text("customFilePath");
    }

    public String getApkSignedSHA256() {
        return text("apkSignedSHA256");
    }

    public String getApplicationIdSHA256() {
        return text("applicationIdSHA256");
    }

    public String getCollectLevel() {
        return text("collectLevel");
    }

    public String getTDChannel() {
        return text("TDChannel");
    }

    public int getWaitTime() {
        return number("waitTime");
    }

    public int getBlackBoxMaxSize() {
        return number("blackBoxMaxSize");
    }

    public int getHttpTimeout() {
        return number("httpTimeout");
    }

    public int getMask() {
        return number("mask");
    }
}
