/*
 * Stateless supplier whose get call returns DeviceInfoCollector.collectNetwork, needing no Context
 * or system service to do so.
 */
package cn.zenbedex.android.config.device;

final class NetworkInfoProvider implements Suppliers.Supplier {
    public static NetworkInfoProvider create() {
        return new NetworkInfoProvider();
    }

    private NetworkInfoProvider() {
    }

    @Override
    public final Object get() {
        return DeviceInfoCollector.collectNetwork();
    }
}
