package cn.zenbedex.android.config.collect;

/**
 * Holds one shared instance and a static value, so every caller sees the last value set.
 */
final class NumberProvider
    implements cn.zenbedex.android.config.collect.ValueSources
        .ValueSource {
    private static long value;
    private static NumberProvider INSTANCE = new NumberProvider();

    /**
     * Overwrites the value for all earlier holders of the instance as well.
     */
    static NumberProvider withValue(long value) {
        NumberProvider.value = value;
        return INSTANCE;
    }

    @Override
    public final Object get() {
        return cn.zenbedex.android.config.collect
            .Collector.collectWithValue(NumberProvider.value);
    }
}
