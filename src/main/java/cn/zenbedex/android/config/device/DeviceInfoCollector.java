package cn.zenbedex.android.config.device;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cn.zenbedex.android.common.SdkUtils;
import cn.zenbedex.android.config.parse.AesCipher;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The system, radio and settings part of the device profile.
 */
public final class DeviceInfoCollector {
    private DeviceInfoCollector() {
    }

    static Object fetchConfig() {
        return TimeZone.getDefault().getID();
    }

    static Object collectLocale() {
        return Locale.getDefault().toString();
    }

    /** The HTTP proxy the system names, or "". */
    static Object collectConnectivity(Context context) {
        String host = System.getProperty("http.proxyHost");
        return host == null ? "" : host + ":" + System.getProperty("http.proxyPort");
    }

    static Object callWithContext(Context context) throws Throwable {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    static Object handleContext(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    /** The serial number; throws without the phone-state permission. */
    static Object getDeviceInfo() throws Throwable {
        return Build.getSerial();
    }

    /** Wi-Fi switch, SIM state and whether a Bluetooth adapter exists. */
    static Object collectAll(Context context, WifiManager wifiManager, ConnectivityManager connectivityManager, TelephonyManager telephonyManager) {
        return (wifiManager != null && wifiManager.isWifiEnabled()) + ","
                + (telephonyManager == null ? -1 : telephonyManager.getSimState()) + ","
                + (new BluetoothAdapterHandler().invoke() != null);
    }

    /** The Wi-Fi DHCP lease (address, gateway, DNS), or "". */
    static Object getNetworkInfo(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        Object dhcp = manager == null ? null : new DhcpInfoHandler(manager).invoke();
        return dhcp == null ? "" : ((DhcpInfo) dhcp).toString();
    }

    static Object collectNetwork() {
        return String.valueOf(System.getProperty("http.agent"));
    }

    /** Whether USB debugging and the developer options are on. */
    static Object collectSettings(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) + ","
                + Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
    }

    static Object collectBase() {
        return Build.FINGERPRINT;
    }

    static Object getSystemInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.totalMem;
    }

    /** Operator, SIM country and the number of phone slots. */
    static Object collectTelephony() throws Throwable {
        TelephonyManager manager = (TelephonyManager) SdkUtils.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getNetworkOperatorName() + "," + manager.getSimCountryIso() + "," + new PhoneCountHandler(manager).invoke();
    }

    static Object collectWifi(Context context, WifiManager wifiManager) throws Throwable {
        WifiInfo info = (WifiInfo) new ConnectionInfoHandler(wifiManager).invoke();
        return new SsidHandler(info).invoke() + "," + info.getBSSID();
    }

    /** Hands this package's collectors to the model. */
    public static void fill(AesCipher model, Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        model.setKey(ConfigFetcher.getInstance());
        model.setIv(LocaleCaller.getInstance());
        model.setSalt(ConnectivityInfoProvider.create(context));
        model.setMode(ContextCaller.create(context));
        model.setPadding(ContextHandler.create(context));
        model.setBlockSize(DeviceInfoHandler.getInstance());
        model.setNonce(DeviceInfoProvider.create(context, wifi, (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE),
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)));
        model.setDigest(NetworkInfoHandler.create(context));
        model.setIterations(NetworkInfoProvider.create());
        model.setSeed(SettingsInfoProvider.create(context));
        model.setChecksum(StateHolder.getInstance());
        model.setVersion(SystemInfoHandler.create(context));
        model.setFlags(TelephonyInfoProvider.create());
        model.setSignature(WifiInfoProvider.create(context, wifi));
    }
}
