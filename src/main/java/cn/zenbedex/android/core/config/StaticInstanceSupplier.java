package cn.zenbedex.android.core.config;

/**
 * Stateless supplier kept as a single static instance; get() always delegates to ServiceLocator
 * with no arguments.
 */
final class StaticInstanceSupplier implements DataCollector.Provider {
    private static StaticInstanceSupplier INSTANCE = new StaticInstanceSupplier();

    static StaticInstanceSupplier getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object get() {
        return ServiceLocator.getStaticInstance();
    }
}
