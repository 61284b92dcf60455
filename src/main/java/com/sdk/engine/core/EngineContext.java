package com.sdk.engine.core;

import android.content.Context;

import com.sdk.engine.core.report.ReportItem;

/** What the engine's parts share: the app's Context, the engine's store, its info and its conf. */
public class EngineContext {
    private final Context context;
    private final KeyValueStore keyValueStore;
    private final SdkInfo sdkInfo = new SdkInfo();
    private final ReportItem config;

    public EngineContext(Context context, ReportItem config) {
        this.context = context;
        this.keyValueStore = new KeyValueStore(context);
        this.config = config;
    }

    public final Context getAndroidContext() {
        return context;
    }

    public final KeyValueStore getKeyValueStore() {
        return keyValueStore;
    }

    public final SdkInfo getSdkInfo() {
        return sdkInfo;
    }

    /** The conf values ("aid.cloud.url", "log.cloud.url", ...). */
    public final ReportItem getConfig() {
        return config;
    }
}
