package com.milavia.ad.sdk.channel;

import com.bytedance.sdk.openadsdk.TTCustomController;

/** Settings of the GroMore (gm) mediation: its title bar theme and privacy controller. */
public class ModuleConfigGm {
    public int titleBarTheme;
    public TTCustomController customController;

    public static class Builder {
        private final ModuleConfigGm config = new ModuleConfigGm();

        public Builder setTitleBarTheme(int theme) {
            config.titleBarTheme = theme;
            return this;
        }

        public Builder setTTCustomController(TTCustomController controller) {
            config.customController = controller;
            return this;
        }

        public ModuleConfigGm build() {
            return config;
        }
    }
}
