package cn.zenbedex.android.config.probes;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;

import cn.zenbedex.android.common.SdkUtils;
import cn.zenbedex.android.config.parse.AesCipher;
import cn.zenbedex.android.config.util.FileUtils;
import cn.zenbedex.android.deviceid.oaid.IdProvider;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * The probes of the device profile: battery health, CPU model, sensors, app data folder, time
 * settings and display.
 */
public final class SystemProbes {
    private SystemProbes() {
    }

    /** Temperature, voltage and health from the sticky battery broadcast. */
    static Object batteryInfo() {
        Intent battery = SdkUtils.getAppContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery == null ? "" : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) + ","
                + battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1) + "," + battery.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
    }

    /** The CPU's hardware and model lines. */
    static Object cpuInfo() {
        return new JSONObject(FileUtils.readValues("/proc/cpuinfo", Arrays.asList("Hardware", "model name"), ":")).toString();
    }

    static Object sensorList() {
        SensorManager manager = (SensorManager) SdkUtils.getAppContext().getSystemService(Context.SENSOR_SERVICE);
        StringBuilder names = new StringBuilder();
        for (Sensor sensor : manager.getSensorList(Sensor.TYPE_ALL)) {
            names.append(names.length() == 0 ? "" : ",").append(sensor.getName());
        }
        return names.toString();
    }

    /** The app's data folder, which differs inside app cloners. */
    static Object contextInfo(Context context) {
        return context.getApplicationInfo().dataDir;
    }

    /** Whether time and time zone follow the network. */
    static Object contextSettings(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, -1) + ","
                + Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, -1);
    }

    /** Refresh rate and rotation of the display, and whether an accelerometer exists. */
    static Object sensorWindowInfo(SensorManager sensorManager, WindowManager windowManager) {
        Display display = windowManager.getDefaultDisplay();
        return display.getRefreshRate() + "," + display.getRotation() + ","
                + (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null);
    }

    /** Whether the vendor id service that the provider probes for is there (ProbeRunner). */
    static Object runProbe(IdProvider probe) {
        return probe.isSupported();
    }

    /** Hands the probes to the model. */
    public static void fill(AesCipher model, Context context) {
        model.readIv(BatteryInfoProbe.getInstance());
        model.readKey(ContextProbe.create(context));
        model.readSalt(ContextSettingsProbe.create(context));
        model.readCounter(CpuInfoProbe.getInstance());
        model.readNonce(SensorListProbe.getInstance());
        model.readAuthTag(SensorWindowProbe.create((SensorManager) context.getSystemService(Context.SENSOR_SERVICE),
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE)));
    }
}
