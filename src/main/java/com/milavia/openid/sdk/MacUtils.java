/*
 * Finds a MAC address string by trying several sources in an order set by API level. Below 23 it
 * uses WifiInfo. At 23 it uses a shell read of the wlan0 address file, then the eth0 file. From 24
 * on it tries the interface holding the first non-loopback IPv4 address, then the first interface
 * with any hardware address, then busybox ifconfig output. getMac caches a non-null result in a
 * static field until setMacNull clears it, and none of this uses locking.
 */
package com.milavia.openid.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 获取Mac地址
 * 建议放入子线程，因为有可能需要读取ifconfig
 */
public class MacUtils {

    /**
     * Holds getMac's last non-null result. Null means the next getMac call looks the address up
     * again.
     */
    private static String strMac;

    /**
     * 获取mac地址
     */
    public static String getMac(Context context) {
        if (strMac != null) {
            return strMac;
        }

        String mac = "";
        if (Build.VERSION.SDK_INT < 23) {
            mac = getLocalMacAddressFromWifiInfo(context);
        } else if (Build.VERSION.SDK_INT < 24) {
            mac = getMacAddress(context);
        } else {
            if (!TextUtils.isEmpty(getMacAddress())) {
                mac = getMacAddress();
            } else if (!TextUtils.isEmpty(getMachineHardwareAddress())) {
                mac = getMachineHardwareAddress();
            } else {
                mac = getLocalMacAddressFromBusybox();
            }
        }

        // A null result leaves the cache empty, so the lookup runs again next time. An empty
        // string is cached.
        strMac = mac;

        return strMac;
    }

    /**
     * android 6.0 及以上、7.0 以下 获取mac地址的方式
     * 6.0以下的方法也可以使用
     */
    public static String getMacAddress(Context context) {
        // Stays "" when every source fails.
        String strMacAddress = "";
        // 先判断当前系统版本
        if (Build.VERSION.SDK_INT < 23) {
            String macAddress0 = getMacAddress0(context);
            if (!TextUtils.isEmpty(macAddress0)) {
                return macAddress0;
            }
        }

        try {
            // The first line of the command's output, trimmed, is taken as the address. An exec
            // failure leaves the string empty, and the eth0 file is tried next.
            Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            String line = "";
            while (line != null) {
                line = input.readLine();
                if (line != null) {
                    strMacAddress = line.trim();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        if ("".equals(strMacAddress)) {
            try {
                // The eth0 text is upper-cased and cut to 17 characters, the length of six hex
                // pairs and five colons such as "00:16:E8:3E:DF:67". A shorter file makes
                // substring throw, which is caught and leaves "".
                strMacAddress = loadFileAsString().toUpperCase().substring(0, 17);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return strMacAddress;
    }


    private static String loadFileAsString() throws IOException {
        FileReader reader = new FileReader("/sys/class/net/eth0/address");
        String text = loadReaderAsString(reader);
        reader.close();
        return text;
    }

    /**
     * Appends chunks of up to 4096 characters until read returns -1.
     */
    private static String loadReaderAsString(Reader reader) throws IOException {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        int readLength = reader.read(buffer);
        while (readLength >= 0) {
            builder.append(buffer, 0, readLength);
            readLength = reader.read(buffer);
        }
        return builder.toString();
    }

    @SuppressLint("MissingPermission")
    private static String getMacAddress0(Context context) {
        // Without ACCESS_WIFI_STATE, or when the WifiManager call throws, the result is "".
        if (isAccessWifiStateAuthorized(context)) {
            WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = null;
            try {
                wifiInfo = wifiMgr.getConnectionInfo();
                return wifiInfo.getMacAddress();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return "";
    }

    private static boolean isAccessWifiStateAuthorized(Context context) {
        // 0 is the value of PackageManager.PERMISSION_GRANTED.
        return context.checkCallingOrSelfPermission("android.permission.ACCESS_WIFI_STATE") == 0;
    }


    /**
     * 获取本机IPv4地址所在网卡的Mac地址
     */
    public static String getMacAddress() {
        // Returns null when no IPv4 address is found or any step throws. A null address passed to
        // getByInetAddress, or a null hardware address, ends in an exception that is caught here.
        String mac = null;
        try {
            byte[] by = NetworkInterface.getByInetAddress(getLocalInetAddress()).getHardwareAddress();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < by.length; i++) {
                if (i != 0) {
                    builder.append(':');
                }
                // Masking with 0xff turns a negative byte into 0–255 before hex conversion, and
                // single digits get a leading zero. For example, byte -1 gives "ff" and byte 10
                // gives "0a"; the whole string is upper-cased at the end.
                String hex = Integer.toHexString(by[i] & 0xff);
                if (hex.length() == 1) {
                    hex = "0" + hex;
                }
                builder.append(hex);
            }
            mac = builder.toString().toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mac;
    }

    private static InetAddress getLocalInetAddress() {
        InetAddress localIa = null;
        try {
            for (Enumeration<NetworkInterface> enNetI = NetworkInterface.getNetworkInterfaces(); enNetI.hasMoreElements(); ) {
                NetworkInterface netI = enNetI.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = netI.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // 跳过回环地址和IPv6地址
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.getHostAddress().contains(":")) {
                        localIa = inetAddress;
                        break;
                    }
                    // Resetting here means localIa is non-null after the inner loop only when a
                    // qualifying address caused the break, so the outer loop stops at the first
                    // interface that has one.
                    localIa = null;
                }
                if (localIa != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return localIa;
    }

    /**
     * 获取第一个有硬件地址的网卡的MAC地址
     */
    public static String getMachineHardwareAddress() {
        // Returns the first interface address that bytesToString turns into a non-null string. An
        // interface that throws SocketException is skipped, and null is returned if none qualifies
        // or the enumeration fails.
        Enumeration<NetworkInterface> interfaces = null;
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        if (interfaces == null) {
            return null;
        }
        String hardWareAddress = null;
        NetworkInterface iF = null;
        while (interfaces.hasMoreElements()) {
            iF = interfaces.nextElement();
            try {
                hardWareAddress = bytesToString(iF.getHardwareAddress());
                if (hardWareAddress != null) {
                    break;
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
        return hardWareAddress;
    }

    /***
     * 二进制转字符串
     */
    private static String bytesToString(byte[] bytes) {
        // Null or empty input gives null, which getMachineHardwareAddress treats as a signal to
        // try the next interface.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        StringBuilder buf = new StringBuilder();
        for (byte b : bytes) {
            // %02X prints a byte unsigned, so 0xE8 appears as "E8". After the trailing colon is
            // removed, three bytes give a string such as "00:16:E8".
            buf.append(String.format("%02X:", b));
        }
        if (buf.length() > 0) {
            buf.deleteCharAt(buf.length() - 1);
        }
        return buf.toString();
    }


    /**
     * 通过WifiInfo获取mac地址
     */
    public static String getLocalMacAddressFromWifiInfo(Context context) {
        // Reads the address from the current Wi-Fi connection info. It may be null, in which case
        // getMac does not cache it.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo winfo = wifi.getConnectionInfo();
        String mac = winfo.getMacAddress();
        return mac;
    }


    public static String getLocalMacAddressFromBusybox() {
        // callCmd returns the first line containing "HWaddr", or "" if there is none.
        String result = callCmd();

        // 对该行数据进行解析
        // 例如：eth0 Link encap:Ethernet HWaddr 00:16:E8:3E:DF:67

        if (result.length() > 0 && result.contains("HWaddr") == true) {
            return result.substring(result.indexOf("HWaddr") + 6, result.length() - 1);
        }

        // Reached only when callCmd found no HWaddr line, so the value returned here is "".
        return result;
    }


    /**
     * 根据busybox获取本地Mac
     */
    private static String callCmd() {
        String result = "";
        String line = "";

        StringBuilder builder = new StringBuilder();
        try {
            Process process = Runtime.getRuntime().exec("busybox ifconfig");

            InputStreamReader is = new InputStreamReader(process.getInputStream());
            BufferedReader br = new BufferedReader(is);
            // Keeps the first line containing HWaddr; returns "" if there is none or the command
            // fails.
            while ((line = br.readLine()) != null) {
                if (line.contains("HWaddr")) {
                    builder.append(line);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        result = builder.toString();
        return result;
    }

    /**
     * Clears the cache so the next getMac call looks the address up again.
     */
    public static void setMacNull() {
        strMac = null;
    }

}
