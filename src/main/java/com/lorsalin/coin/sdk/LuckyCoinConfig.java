package com.lorsalin.coin.sdk;

import com.lorsalin.coin.sdk.listeners.OnAppTypeChangedListener;
import com.lorsalin.coin.sdk.listeners.OnForbiddenInitPlatformsListener;
import com.lorsalin.coin.sdk.listeners.OnGlobalErrorMessageListener;

/**
 * What the host hands to LuckyCoinSdk.init: the log switch, the TD risk app key, the host token
 * and channel sent with every request, and the host's listeners (the forbidden-platform list
 * starts the ad SDK; app-type changes; server error messages). Any listener may be null.
 */
public class LuckyCoinConfig {
    public boolean logEnable;
    public String tdAppKey = "";
    public String token = "";
    public String channel = "";
    public OnForbiddenInitPlatformsListener forbiddenInitPlatformsListener;
    public OnAppTypeChangedListener appTypeChangedListener;
    public OnGlobalErrorMessageListener globalErrorMessageListener;

    public static class Builder {
        private final LuckyCoinConfig config = new LuckyCoinConfig();

        public Builder setTdAppKey(String tdAppKey) {
            config.tdAppKey = tdAppKey;
            return this;
        }

        public Builder setToken(String token) {
            config.token = token;
            return this;
        }

        public Builder setChannel(String channel) {
            config.channel = channel;
            return this;
        }

        public Builder setOnForbiddenInitPlatformsListener(OnForbiddenInitPlatformsListener listener) {
            config.forbiddenInitPlatformsListener = listener;
            return this;
        }

        public Builder setOnAppTypeChangedListener(OnAppTypeChangedListener listener) {
            config.appTypeChangedListener = listener;
            return this;
        }

        public Builder setOnGlobalErrorMessageListener(OnGlobalErrorMessageListener listener) {
            config.globalErrorMessageListener = listener;
            return this;
        }

        public LuckyCoinConfig build() {
            return config;
        }
    }
}
