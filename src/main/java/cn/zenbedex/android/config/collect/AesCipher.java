package cn.zenbedex.android.config.collect;

import android.content.Context;

/**
 * Defers context collection until get() is called, so the context is read at that time rather than
 * at creation.
 */
final class AesCipher
    implements cn.zenbedex.android.config.collect.ValueSources
        .ValueSource {
    private final Context context;

    private AesCipher(Context context) {
        this.context = context;
    }

    static AesCipher create(Context context) {
        return new AesCipher(context);
    }

    @Override
    public final Object get() {
        return cn.zenbedex.android.config.collect
            .Collector.collectContextInfo(context);
    }
}
