/*
 * Supplies settings details on demand: each get call passes the Context captured at creation to
 * DeviceInfoCollector.collectSettings and returns its result.
 */
package cn.zenbedex.android.config.device;

import android.content.Context;

final class SettingsInfoProvider implements Suppliers.Supplier {
    private final Context context;

    static SettingsInfoProvider create(Context context) {
        return new SettingsInfoProvider(context);
    }

    private SettingsInfoProvider(Context context) {
        this.context = context;
    }

    @Override
    public final Object get() {
        return DeviceInfoCollector.collectSettings(this.context);
    }
}
