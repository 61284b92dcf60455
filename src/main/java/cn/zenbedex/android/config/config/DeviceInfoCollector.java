package cn.zenbedex.android.config.config;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.zenbedex.android.common.SdkUtils;
import cn.zenbedex.android.config.parse.AesCipher;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The hardware part of the device profile: battery, CPU, display, network, sensors, storage and
 * build.
 */
public final class DeviceInfoCollector {
    private DeviceInfoCollector() {
    }

    /** level/scale, status and plug state from the sticky battery broadcast. */
    static Object collectBatteryInfo() throws Throwable {
        Intent battery = SdkUtils.getAppContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) + "/" + battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                + "," + battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1) + "," + battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
    }

    static Object collectConnectivityInfo(Context context, ConnectivityManager connectivityManager) {
        NetworkInfo info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName() + "," + info.isConnected();
    }

    static Object collectCpuInfo() {
        return Runtime.getRuntime().availableProcessors() + "," + TextUtils.join("|", Build.SUPPORTED_ABIS);
    }

    static Object collectDisplayInfo() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels + "," + metrics.densityDpi;
    }

    /** The names of the network interfaces that are up. */
    static Object collectNetworkInfo(Context context) {
        StringBuilder names = new StringBuilder();
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (nif.isUp()) {
                    names.append(names.length() == 0 ? "" : ",").append(nif.getName());
                }
            }
        } catch (Exception ignored) {
        }
        return names.toString();
    }

    static Object collectSensorInfo(Context context) {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return manager == null ? 0 : manager.getSensorList(Sensor.TYPE_ALL).size();
    }

    static Object collectStorageInfo(Context context) {
        StatFs stat = new StatFs(context.getFilesDir().getAbsolutePath());
        return stat.getTotalBytes() + "," + stat.getAvailableBytes();
    }

    static Object collectBuildInfo(Context context) {
        return Build.BRAND + "," + Build.MODEL + "," + Build.MANUFACTURER + "," + Build.DEVICE + "," + Build.VERSION.RELEASE + "," + Build.VERSION.SDK_INT;
    }

    /** Hands this package's collectors to the model. */
    public static void fill(AesCipher model, Context context) {
        model.setKeyA(BatteryInfoProvider.getInstance());
        model.setKeyB(ConnectivityInfoProvider.create(context, (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)));
        model.setKeyC(CpuInfoProvider.getInstance());
        model.setKeyD(DisplayInfoProvider.getInstance());
        model.setKeyE(NetworkInfoProvider.create(context));
        model.setKeyF(SensorInfoProvider.create(context));
        model.setKeyG(StorageInfoProvider.create(context));
        model.setKeyH(SystemInfoProvider.create(context));
    }
}
