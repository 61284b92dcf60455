package com.milavia.ad.sdk;

import android.content.Context;

import com.milavia.ad.sdk.channel.ModuleConfigCsj;
import com.milavia.ad.sdk.channel.ModuleConfigGdt;
import com.milavia.ad.sdk.channel.ModuleConfigGm;

import java.util.HashSet;
import java.util.Set;

/** The ad SDK's settings, made by its Builder and handed to FunAdSdk.init. */
public class FunAdConfig {
    public final Context appContext;
    public String appName;
    public String appId;
    public boolean useTextureView;
    public boolean isVideoSoundEnable;
    public String userId;
    public boolean isVideoDataFlowAutoStart;
    public boolean serialTryLayer;
    public boolean logEnabled;
    public ModuleConfigCsj csjConfig;
    public ModuleConfigGdt gdtConfig;
    public ModuleConfigGm gmConfig;
    /** Networks (ssp types) that are neither started nor loaded from. */
    public final Set<String> forbiddenPlatforms = new HashSet<>();

    private FunAdConfig(Context context) {
        appContext = context.getApplicationContext();
    }

    public static class Builder {
        private final FunAdConfig config;

        public Builder(Context context) {
            config = new FunAdConfig(context);
        }

        public Builder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setUseTextureView(boolean use) {
            config.useTextureView = use;
            return this;
        }

        public Builder setVideoSoundEnable(boolean enable) {
            config.isVideoSoundEnable = enable;
            return this;
        }

        public Builder setUserId(String userId) {
            config.userId = userId;
            return this;
        }

        public Builder setVideoDataFlowAutoStart(boolean autoStart) {
            config.isVideoDataFlowAutoStart = autoStart;
            return this;
        }

        public Builder setCsjAdConfig(ModuleConfigCsj csjConfig) {
            config.csjConfig = csjConfig;
            return this;
        }

        /** A sid's pids are tried one after another instead of all at once. */
        public Builder enableSerialTryLayer() {
            config.serialTryLayer = true;
            return this;
        }

        public Builder setGdtAdConfig(ModuleConfigGdt gdtConfig) {
            config.gdtConfig = gdtConfig;
            return this;
        }

        public Builder setGmAdConfig(ModuleConfigGm gmConfig) {
            config.gmConfig = gmConfig;
            return this;
        }

        public Builder setLogEnabled(boolean enabled) {
            config.logEnabled = enabled;
            return this;
        }

        public Builder forbiddenPlatform(String platform) {
            config.forbiddenPlatforms.add(platform);
            return this;
        }

        public FunAdConfig build() {
            return config;
        }
    }
}
