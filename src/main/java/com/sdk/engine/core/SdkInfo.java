package com.sdk.engine.core;

/** The engine's own versions and settings. */
public final class SdkInfo {
    /** The version of the SDK data in the asset zip (assets/secsdk_data.zip). */
    private static final String DATA_VERSION = "1";
    private static final String VERSION = "1.0.0";

    public String getVersion() {
        return VERSION;
    }

    public String getDataVersion() {
        return DATA_VERSION;
    }

    public SdkInfo getSettings() {
        return this;
    }

    /** Log upload is always on in this build. */
    public boolean isUploadEnabled() {
        return true;
    }
}
