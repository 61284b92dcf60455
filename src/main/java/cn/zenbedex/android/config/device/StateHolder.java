/*
 * Shared, stateless supplier whose get call returns DeviceInfoCollector.collectBase; callers reach
 * the static instance through getInstance.
 */
package cn.zenbedex.android.config.device;

final class StateHolder implements Suppliers.Supplier {
    private static StateHolder INSTANCE = new StateHolder();

    static StateHolder getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object get() {
        return DeviceInfoCollector.collectBase();
    }
}
