/*
 * Gathers device details into a JSON object for bid requests. init must run first: it stores the
 * telephony manager, display metrics, Android ID and download folder, and starts an asynchronous
 * OAID lookup that sets oaid whenever its callback fires. fillDeviceInfo then combines those
 * fields with build constants, a location fix, a boot-time file, a directory timestamp and the
 * wlan0 hardware address. One shared instance comes from getInstance.
 */
package com.milavia.module.ta;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import androidx.core.content.ContextCompat;

import com.milavia.openid.sdk.FunOpenIDSdk;

import java.io.File;
import java.io.FileInputStream;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供本机信息
 */
public class DeviceInfo {
    public static DeviceInfo instance;
    public TelephonyManager telephonyManager;
    public DisplayMetrics displayMetrics;
    /**
     * Stays null until the OAID callback delivers a non-null value, so a request built before then
     * carries no oaid.
     */
    public String oaid;
    public String androidId;
    public String downloadPath;


    /**
     * Only JSONException is caught here, so other failures reach the caller. telephonyManager is
     * used without a null check, so init must already have run.
     */
    public void fillDeviceInfo(JSONObject device) {
        try {

            device.put("connectiontype", SdkGlobals.getConnectionType(SdkGlobals.appContext));
            //运营商类型
            String sInterface = telephonyManager.getSimOperator();
            String carrier;
            // The SIM operator string is sorted into one of three fixed codes by these groups, and
            // anything else, including an empty string, becomes "-1". For example, "46006" is
            // written as "46001".
            if (sInterface.equals("46001") || sInterface.equals("46006") || sInterface.equals("46009")) {
                carrier = "46001";
            } else if (sInterface.equals("46000") || sInterface.equals("46002") || sInterface.equals("46004") || sInterface.equals("46007")) {
                carrier = "46000";
            } else if (sInterface.equals("46003") || sInterface.equals("46005") || sInterface.equals("46011")) {
                carrier = "46003";
            } else {
                carrier = "-1";
            }
            device.put("carrier", carrier);

            device.put("ua", WebSettings.getDefaultUserAgent(SdkGlobals.appContext));

            if (displayMetrics != null) {
                device.put("w", displayMetrics.widthPixels); // 屏幕宽度
                device.put("h", displayMetrics.heightPixels);// 屏幕高度
                device.put("ppi", 440);// 像素密度，固定值
            }

            //地址
            JSONObject geo = new JSONObject();
            Location location = getLocation(SdkGlobals.appContext);
            // Without a location the geo object is still added, just empty.
            if (location != null) {
                geo.put("lat", location.getLatitude());
                //纬度
                geo.put("lon", location.getLongitude());
                //经度
            }
            device.put("geo", geo);

            device.put("make", Build.MANUFACTURER); //设备制造商

            device.put("model", Build.MODEL); //手机型号

            device.put("os", "Android"); //操作系统名称

            device.put("osv", Build.VERSION.SDK_INT);// 操作系统版本

            device.put("hwv", Build.BRAND);// 硬件-品牌

            device.put("devicetype", 2); //设备类型

            StringBuilder sb = new StringBuilder("");
            // Reads the file in 1 KB chunks and appends each chunk as text. The stream is closed
            // only when reading ends normally.
            try {
                File file = new File("/proc/sys/kernel/random/boot_id");
                FileInputStream in = new FileInputStream(file);
                byte[] re = new byte[1024];
                int n;
                while ((n = in.read(re)) > 0) {
                    sb.append(new String(re, 0, n));
                }
                in.close();
            } catch (Exception e) {
                // 读取失败时 boot_mark 为空
            }
            device.put("boot_mark", sb.toString() );

            // update_mark is the directory's last-modified time in milliseconds. The key is left
            // out when exists() reports false.
            File dir = new File("/data/data");
            if (dir.exists()) {
                device.put("update_mark", dir.lastModified());
            }

            // org.json removes a key whose value is null, so androidid and oaid are absent while
            // those fields are null.
            device.put("androidid", androidId);

            device.put("uuid", UUID.randomUUID().toString());

            device.put("oaid", oaid);

            device.put("mac", getWlanMac());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The OAID and Android ID lookups use SdkGlobals.appContext rather than the passed context, so
     * that global must be set. The callback ignores null results, keeping any earlier OAID.
     */
    public void init(Context context) {
        FunOpenIDSdk.getOaid(SdkGlobals.appContext, s -> {
            if (s != null){
                oaid = s;
            }
        });
        androidId = Settings.Secure.getString(SdkGlobals.appContext.getContentResolver(), "android_id");
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        displayMetrics = context.getApplicationContext().getResources().getDisplayMetrics();

        // Creates a taDownload folder under the app's external files directory when it is missing,
        // and records its absolute path.
        File file = new File(context.getExternalFilesDir("").getAbsolutePath() + "/taDownload");
        if (!file.exists()) file.mkdirs();
        downloadPath = file.getAbsolutePath();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    /**
     * Returns null unless fine or coarse location permission is granted. Otherwise it takes, among
     * the enabled providers, the last known fix with the smallest accuracy radius; for example,
     * fixes of 30 m and 12 m give the 12 m one. Only when no provider has a fix does it ask the
     * best coarse, low-power provider for its last fix, which may still be null.
     */
    @SuppressLint("MissingPermission")
    public final Location getLocation(Context mContext) {
        Location location = null;
        LocationManager locationManager = (LocationManager) mContext.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) &&
                PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return location;
        }

        List<String> providers = locationManager.getProviders(true);
        for (final String provider : providers) {
            Location new_location = locationManager.getLastKnownLocation(provider);
            if (new_location != null) {
                if (location == null || new_location.getAccuracy() < location.getAccuracy()) {
                    location = new_location;
                }
            }
        }

        if (location == null) {
            Criteria cri = new Criteria();
            cri.setAccuracy(Criteria.ACCURACY_COARSE);//设置位置的精确度
            cri.setAltitudeRequired(false);//设置是否需要海拔
            cri.setBearingRequired(false);//设置是否需要方向
            cri.setCostAllowed(true);//设置在获取定位信息时是否允许收费
            cri.setPowerRequirement(Criteria.POWER_LOW);//设置消耗电量
            //获取最佳服务对象
            String bestProvider = locationManager.getBestProvider(cri, true);
            //获取位置信息，如果不能获取则为null
            if (!TextUtils.isEmpty(bestProvider)) {
                location = locationManager.getLastKnownLocation(bestProvider);
            }
        }
        return location;
    }

    /**
     * Returns "" when wlan0 reports no hardware address. It returns "02:00:00:00:00:00" when there
     * is no wlan0 or the enumeration throws.
     */
    public String  getWlanMac() {
        try {
            List<NetworkInterface> networkInterfaces =
                    Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : networkInterfaces) {
                if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    byte[] address = null;
                    address = networkInterface.getHardwareAddress();
                    if (address == null) {
                        return "";
                    }
                    StringBuilder buf = new StringBuilder();
                    for (byte b : address) {
                        // Each byte becomes two upper-case hex digits and a colon, and the
                        // trailing colon is removed afterwards. For example, bytes 0x0A and 0xFF
                        // give "0A:FF".
                        buf.append(String.format("%02X:", b));
                    }
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    return buf.toString();
                }
            }
        } catch (Exception e) {
            // 获取失败时返回默认地址
        }
        return "02:00:00:00:00:00";
    }
}
