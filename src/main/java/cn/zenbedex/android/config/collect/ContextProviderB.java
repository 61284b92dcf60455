package cn.zenbedex.android.config.collect;

import android.content.Context;

/**
 * Keeps the context so that its state is collected only when get() runs.
 */
final class ContextProviderB
    implements cn.zenbedex.android.config.collect.ValueSources
        .ValueSource {
    private final Context context;

    private ContextProviderB(Context context) {
        this.context = context;
    }

    static ContextProviderB create(Context context) {
        return new ContextProviderB(context);
    }

    @Override
    public final Object get() {
        return cn.zenbedex.android.config.collect
            .Collector.collectContextState(context);
    }
}
