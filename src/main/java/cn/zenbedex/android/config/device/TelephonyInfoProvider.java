/*
 * Stateless supplier whose get call returns DeviceInfoCollector.collectTelephony, letting any
 * Throwable it raises propagate to the caller.
 */
package cn.zenbedex.android.config.device;

final class TelephonyInfoProvider implements Suppliers.Supplier {
    public static TelephonyInfoProvider create() {
        return new TelephonyInfoProvider();
    }

    private TelephonyInfoProvider() {
    }

    @Override
    public final Object get() throws Throwable {
        return DeviceInfoCollector.collectTelephony();
    }
}
