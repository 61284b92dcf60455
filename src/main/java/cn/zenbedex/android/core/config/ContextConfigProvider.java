package cn.zenbedex.android.core.config;

import android.content.Context;

final class ContextConfigProvider implements cn.zenbedex.android.core.config.StateTask.StateHolder {
    private final Context context;

    private ContextConfigProvider(Context ctx) {
        context = ctx;
    }

    /**
     * Each call builds a new provider bound to the given context; nothing is cached.
     */
    static ContextConfigProvider create(Context context) {
        return new ContextConfigProvider(context);
    }

    @Override
    public final Object getState() {
        // Whatever the collector returns for this context is passed through unchanged.
        return DeviceInfoCollector.collectWithContext(context);
    }
}
