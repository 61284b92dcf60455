package com.sdk.engine.conf.header;

import org.json.JSONException;
import org.json.JSONObject;

/** How one log send went: result code "00000" when every upload went through. */
public final class LogReport {
    private long timestamp;
    private String sdkVersion;
    private int networkType;
    private String logName;
    private String resultCode;
    private String message;
    private long duration;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /** A ConnectivityManager.TYPE_* value, -1 for none. */
    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    /** Starts the report's result afresh. */
    public void prepare() {
        resultCode = null;
        message = null;
        duration = 0;
    }

    public void setLogName(String logName) {
        this.logName = logName;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String toMetaString() {
        try {
            return new JSONObject().put("time", timestamp).put("sdk", sdkVersion).put("net", networkType)
                    .put("log", logName).put("code", resultCode).putOpt("message", message)
                    .put("duration", duration).toString();
        } catch (JSONException e) {
            return String.valueOf(resultCode);
        }
    }
}
