package com.milavia.ad.sdk.channel;

import com.bytedance.sdk.openadsdk.TTAdSdk;

/** Settings of the Pangle (csj) network: its title bar theme and its start callback. */
public class ModuleConfigCsj {
    public int titleBarTheme;
    public TTAdSdk.InitCallback initCallback;

    public static class Builder {
        private final ModuleConfigCsj config = new ModuleConfigCsj();

        public Builder setTitleBarTheme(int theme) {
            config.titleBarTheme = theme;
            return this;
        }

        public Builder setTtInitCallback(TTAdSdk.InitCallback callback) {
            config.initCallback = callback;
            return this;
        }

        public ModuleConfigCsj build() {
            return config;
        }
    }
}
