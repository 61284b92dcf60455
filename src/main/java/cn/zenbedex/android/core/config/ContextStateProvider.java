package cn.zenbedex.android.core.config;

import android.content.Context;

final class ContextStateProvider implements cn.zenbedex.android.core.config.StateTask.StateHolder {
    private final Context context;

    private ContextStateProvider(Context ctx) {
        context = ctx;
    }

    /**
     * Each call builds a new provider bound to the given context.
     */
    static ContextStateProvider create(Context context) {
        return new ContextStateProvider(context);
    }

    @Override
    public final Object getState() {
        // The context is passed through to the collector on every call.
        return DeviceInfoCollector.getContextState(context);
    }
}
