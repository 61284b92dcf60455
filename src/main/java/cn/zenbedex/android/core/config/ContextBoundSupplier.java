package cn.zenbedex.android.core.config;

import android.content.Context;

/**
 * Holds the context and passes it to ServiceLocator on each get(), so every call performs a fresh
 * lookup.
 */
final class ContextBoundSupplier implements DataCollector.Provider {
    private Context context;

    private ContextBoundSupplier(Context context) {
        this.context = context;
    }

    public static ContextBoundSupplier create(Context context) {
        return new ContextBoundSupplier(context);
    }

    @Override
    public final Object get() {
        return ServiceLocator.getContextBound(context);
    }

}
