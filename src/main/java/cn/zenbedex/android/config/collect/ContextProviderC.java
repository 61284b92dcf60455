package cn.zenbedex.android.config.collect;

import android.content.Context;

/**
 * Keeps the context so that its details are collected only when get() runs.
 */
final class ContextProviderC
    implements cn.zenbedex.android.config.collect.ValueSources
        .ValueSource {
    private final Context context;

    private ContextProviderC(Context context) {
        this.context = context;
    }

    static ContextProviderC create(Context context) {
        return new ContextProviderC(context);
    }

    @Override
    public final Object get() {
        return cn.zenbedex.android.config.collect
            .Collector.collectContextDetails(context);
    }
}
