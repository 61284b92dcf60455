package cn.zenbedex.android.core.config;

import android.content.Context;

/**
 * Defers the context-based lookup until get() is called, so the value is read at collection time
 * rather than when the supplier is built.
 */
final class ContextValueSupplier implements DataCollector.Provider {
    private Context context;

    private ContextValueSupplier(Context context) {
        this.context = context;
    }

    public static ContextValueSupplier create(Context context) {
        return new ContextValueSupplier(context);
    }

    @Override
    public final Object get() {
        return ServiceLocator.getContextValue(context);
    }


}
