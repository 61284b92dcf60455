/*
 * Keeps an ordered list of ReportInfo objects and returns one as JSON. add puts reports for which
 * hasAny is true at the front and the rest at the back, and it sets a sticky connected flag.
 * toJson then returns the first report whose required field is set: first once that flag is true,
 * fifth before. Static helpers sort the active network into 0 to 3, using NetworkCapabilities on
 * API 29+ and NetworkInfo below that; isConnected treats any nonzero type as connected.
 */
package cn.zenbedex.android.deviceid;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class DeviceInfo {

    /**
     * Index 0 holds the newest report for which hasAny was true; the other reports follow in the
     * order they were added.
     */
    private List reports = new ArrayList();
    /**
     * 是否已添加过联网状态的报文
     */
    private boolean connected = false;

    /**
     * 返回与当前连接状态匹配的首个报文,联网的最优先
     */
    public final JSONObject toJson() {
        if (reports.isEmpty()) {
            return null;
        }
        ReportInfo result = null;
        Iterator it = reports.iterator();
        while (it.hasNext()) {
            ReportInfo report = (ReportInfo) it.next();
            // Example: adding A (hasAny true) and then B gives the list [A, B] and sets connected.
            // A is picked if A.first is set, otherwise B if B.first is set, otherwise an empty
            // object is returned.
            if (report != null
                    && ((connected && report.first != null)
                    || !connected && report.fifth != null)) {
                result = report;
                break;
            }
        }
        if (result != null) {
            return result.toJson();
        }
        return new JSONObject();
    }

    /**
     * @return 0 unknown nettype; 1 wifi; 2 mobile; 3 ethernet
     */
    public static int getNetworkType(Context context) {
        // A null context gives the same 0 as an unknown network.
        if (context == null) {
            return 0;
        }
        ConnectivityManager cm =
            (ConnectivityManager) context.getSystemService(decode("6d1c11101b16070d0f0f0d1d", 8));
        if (cm == null) {
            return 0;
        }
        try {
            // On API 29 and later the transport flags of the active Network are checked, because
            // NetworkInfo types are only used on older levels.
            if (Build.VERSION.SDK_INT >= 29) {
                Network network = cm.getActiveNetwork();
                if (network != null) {
                    NetworkCapabilities nc = cm.getNetworkCapabilities(network);
                    if (nc == null) {
                        return 0;
                    }
                    // Cellular is tested first, so a network that reports both cellular and Wi-Fi
                    // transports gives 2.
                    if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        return 2;
                    } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        return 1;
                    } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        return 3;
                    }
                    nc.getTransportInfo();
                }
            } else {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo != null) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        return 1;
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        return 2;
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                        return 3;
                    }
                }
            }
        } catch (Throwable ignore) {
        }
        // This is reached when there is no active network, when the transport is some other kind,
        // or when a Throwable was swallowed above.
        return 0;
    }

    /**
     * 测试手机网络是否连接
     */
    public static boolean isConnected(Context context) {
        return getNetworkType(context) != 0;
    }

    /**
     * 添加报文,联网状态的报文放在最前
     *
     * @param report
     */
    final void add(ReportInfo report) {
        // Null or empty reports are dropped without any sign to the caller.
        if (report != null && !report.isEmpty()) {
            if (report.hasAny()) {
                reports.add(0, report);
            } else {
                reports.add(report);
            }
            // The flag is sticky: once any connected report is added, toJson accepts only reports
            // that have an id (first).
            connected |= report.hasAny();
        }
    }

    /**
     * Reads str as lowercase hex pairs into bytes and XORs the first byte with 0x0e. Each later
     * byte is XORed with the previous decoded byte and the fixed key 0x10. Any exception gives "".
     */
    private static String decode(String str, int count) {
        try {
            int bLen = str.length() / 2;
            char[] chars = str.toCharArray();
            byte[] bytes = new byte[bLen];
            for (int i = 0; i < bLen; i++) {
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[i * 2]) << 4 | "0123456789abcdef"
                        .indexOf(chars[i * 2 + 1]));
            }
            byte key = (byte) 0x10;

            bytes[0] ^= 0x0e;

            byte b = bytes[0];
            for (int i = 1; i < bLen; i++) {
                // Each byte depends on the byte before it, once that one is decoded, so the loop
                // must run left to right.
                bytes[i] ^= b ^ key;
                b = bytes[i];
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
