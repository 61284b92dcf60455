package cn.zenbedex.android.config.collect;

import android.content.Context;

/**
 * Defers the checked context collection to get(), which may throw from the collector.
 */
final class ContextProviderA
    implements cn.zenbedex.android.config.collect.ValueSources
        .ValueSource {
    private Context context;

    public static ContextProviderA create(Context context) {
        return new ContextProviderA(context);
    }

    private ContextProviderA(Context context) {
        this.context = context;
    }

    @Override
    public final Object get() throws Throwable {
        return cn.zenbedex.android.config.collect
            .Collector.collectCheckedContextInfo(context);
    }
}
