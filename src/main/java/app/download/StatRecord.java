package app.download;

/**
 * One event as {@link StatDatabase} caches it, each text field encrypted with the session key.
 */
public class StatRecord {
    public String sessionKey;
    /** The event's value. */
    public String payload;
    /** The report's major type. */
    public String code;
    /** The report's patch field. */
    public String flags;
    /** How often the event was tracked in the last 30 days. */
    public String samples;
    /** The event's key. */
    public String event;
    public String network;
    /** The app's package name. */
    public String appInfo;
    public long timestamp;
    public int priority;
    public String deviceId;
    public String osVersion;
    public String appVersion;
    public String channel;
    public String sdkVersion;

    public String getSessionKey() {
        return sessionKey;
    }

    public String getPayload() {
        return payload;
    }

    public String getCode() {
        return code;
    }

    public String getFlags() {
        return flags;
    }

    public String getSamples() {
        return samples;
    }

    public String getEvent() {
        return event;
    }

    public String getNetwork() {
        return network;
    }

    public String getAppInfo() {
        return appInfo;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getPriority() {
        return priority;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getChannel() {
        return channel;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }
}
