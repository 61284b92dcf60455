package cn.zenbedex.android.config.collect;

import android.content.Context;

/**
 * Defers context collection until get() is called, so the context is read at that time rather than
 * at creation.
 */
final class ContextInfoSource
    implements cn.zenbedex.android.config.collect.ValueSources
        .ValueSource {
    private final Context context;

    private ContextInfoSource(Context context) {
        this.context = context;
    }

    static ContextInfoSource create(Context context) {
        return new ContextInfoSource(context);
    }

    @Override
    public final Object get() {
        return cn.zenbedex.android.config.collect
            .Collector.collectContextInfo(context);
    }
}
