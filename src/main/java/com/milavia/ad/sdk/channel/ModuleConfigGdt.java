package com.milavia.ad.sdk.channel;

/** Settings of the GDT network: the store channel the app was installed from. */
public class ModuleConfigGdt {
    public String storeChannel;

    public static class Builder {
        private final ModuleConfigGdt config = new ModuleConfigGdt();

        public Builder setStoreChannel(String channel) {
            config.storeChannel = channel;
            return this;
        }

        public ModuleConfigGdt build() {
            return config;
        }
    }
}
