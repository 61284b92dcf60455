package cn.zenbedex.android.core.config;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Both fields are final, so the context and telephony manager stay fixed for this supplier's
 * lifetime and are passed through to ServiceLocator on each get().
 */
final class TelephonySupplier implements DataCollector.Provider {
    private final Context context;
    private final TelephonyManager telephonyManager;

    private TelephonySupplier(Context context, TelephonyManager telephonyManager) {
        this.context = context;
        this.telephonyManager = telephonyManager;
    }
    static TelephonySupplier create(Context context, TelephonyManager telephonyManager) {
        return new TelephonySupplier(context, telephonyManager);
    }

    @Override
    public final Object get() {
        return ServiceLocator.getTelephony(context, telephonyManager);
    }
}
