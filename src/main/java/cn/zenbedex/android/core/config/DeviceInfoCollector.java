package cn.zenbedex.android.core.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.telephony.TelephonyManager;

import cn.zenbedex.android.config.parse.AesCipher;
import cn.zenbedex.android.core.device.DeviceInfo;

/**
 * The environment and anti-tamper part of the device profile: this package's suppliers and state
 * providers, which read the features of core.device.DeviceInfo (see ServiceLocator for the pairing).
 */
public final class DeviceInfoCollector {
    /**
     * The handler and context of a delayed collection (DelayedCollectorTask); nothing in the
     * project makes a collector instance or schedules that task.
     */
    Handler handler;
    Context context;

    static Object getDeviceInfo() {
        return DeviceInfo.checkSystemLoaderPath();
    }

    static Object collectWithContext(Context context) {
        return DeviceInfo.getSignatureHash(context);
    }

    static Object getContextState(Context context) {
        return DeviceInfo.checkInstalledPackages(context);
    }

    static Object getProviderInfo() {
        return DeviceInfo.getNativeValues();
    }

    static Object getStaticInfo() {
        return DeviceInfo.checkCallStack();
    }

    static Object getSystemInfo() {
        return DeviceInfo.getNativeCheckResult();
    }

    /** Hands this package's suppliers and state providers to the model. */
    public static void fill(AesCipher model, Context context) {
        model.setKeyI(ConfigProvider.getInstance());
        model.setKeyJ(ConnectivityWifiSupplier.create(context, (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE),
                (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)));
        model.setKeyK(ContextBoundSupplier.create(context));
        model.setKeyL(ContextConfigProvider.create(context));
        model.setKeyM(ContextRunnableSupplier.create(context));
        model.setTrailer(ContextStateProvider.create(context));
        model.readCipherIndex(ContextValueSupplier.create(context));
        model.readAlgorithm(ProviderStateHandler.getInstance());
        model.readDigest(SingletonValueSupplier.getInstance());
        model.readPadding(StaticConfigProvider.getInstance());
        model.readVersion(StaticInstanceSupplier.getInstance());
        model.readFlags(SystemConfigProvider.getInstance());
        model.readSize(TelephonySupplier.create(context, (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)));
    }
}
