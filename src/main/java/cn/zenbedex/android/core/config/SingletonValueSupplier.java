package cn.zenbedex.android.core.config;

/**
 * One shared instance serves all callers, since get() holds no state and always delegates to
 * ServiceLocator.
 */
final class SingletonValueSupplier implements DataCollector.Provider {
    private static SingletonValueSupplier INSTANCE = new SingletonValueSupplier();

    static SingletonValueSupplier getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object get() {
        return ServiceLocator.getSingletonValue();
    }

}
