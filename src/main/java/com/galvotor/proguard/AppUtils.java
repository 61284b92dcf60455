/*
 * Static helpers shared across the app: hashing, a date lookup that prefers the coin SDK's server
 * clock, install and channel checks, hex-encoded DES decryption, APK metadata reading, main-thread
 * dispatch, drawable rendering, and proxy detection reported to analytics. Most methods read the
 * static appContext, so it must be assigned before any of them run. getServerDate feeds
 * getDayOfMonth, md5 relies on bytesToHex, and decryptDes routes failures through sneakyThrow.
 * Apart from that context and the main-thread handler, the class keeps no state.
 */
package com.galvotor.proguard;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Proxy;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.milavia.report.sdk.FunReportSdk;
import com.lorsalin.coin.sdk.LifecycleProvider;
import com.lorsalin.coin.sdk.LuckyCoinSdk;
import com.galvotor.stump.PkxAudience;
import com.unity3d.player.UnityPlayer;

import java.io.Closeable;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class AppUtils {

    /**
     * Shared by md5 and decryptDes so text is encoded the same way whatever the platform default
     * charset is.
     */
    public static final Charset utf8Charset = Charset.forName("UTF-8");

    /**
     * Plain mutable static read by isAppInstalled, getApkInfo and the preference lookups; while it
     * is null those methods throw NullPointerException.
     */
    public static Context appContext;

    public static Context getContext() {
        return appContext;
    }

    /**
     * Produces 32 lowercase hex characters from the UTF-8 bytes; null content throws.
     */
    public static String md5(String content) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = content.getBytes(utf8Charset);
            bytes = digest.digest(bytes);
            return bytesToHex(bytes);
        } catch (NoSuchAlgorithmException e) {
            // Fallback is the decimal String.hashCode, which is neither hex nor fixed length, so
            // it never matches a real MD5 string.
            return String.valueOf(content.hashCode());
        }
    }

    /**
     * For an empty array the result is "".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF stops negative bytes from sign-extending: byte -1 becomes 255,
            // giving "ff" rather than "ffffffff".
            String hexString = Integer.toHexString(0xFF & bytes[i]);
            // Single-digit values get a leading zero so every byte takes two characters, e.g. 0x0A
            // gives "0a".
            if (hexString.length() == 1) {
                sb.append('0');
            }
            sb.append(hexString);
        }
        return sb.toString();
    }

    /**
     * 获取日期
     */
    public static int getDayOfMonth() {
        String day = getServerDate();
        if (TextUtils.isEmpty(day)) {
            Calendar calendar = Calendar.getInstance();
            return calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            // Characters 6 and 7 of the yyyyMMdd string are the day, so a value ending in "07"
            // gives 7.
            return Integer.parseInt(day.substring(6, 8));
        }
    }

    /**
     * 华为，小米，oppo，vivo设为国内渠道
     */
    public static boolean isDomesticVendor() {
        // A null or empty channel counts as domestic; otherwise only exact, case-sensitive matches
        // of the four names do.
        if (TextUtils.isEmpty(PkxAudience.installChannel)) {
            return true;
        }
        return PkxAudience.installChannel.equals("huawei") || PkxAudience.installChannel.equals("xiaomi")
                || PkxAudience.installChannel.equals("oppo") || PkxAudience.installChannel.equals("vivo");
    }

    public static boolean isAppInstalled(String pkgName) {
        // Only finds packages that have a launcher activity and are visible to this app; anything
        // else falls through to the stored list.
        if (appContext.getPackageManager().getLaunchIntentForPackage(pkgName) != null) {
            return true;
        }
        SharedPreferences prefs = PackagePrefs.getInstance(appContext).getPrefs();
        String mShowADsPackage = prefs.getString("key_inst_packages", "");
        // contains is a substring test on one stored string, so "com.a" matches when "com.ab" is
        // stored, and an empty name always matches.
        if (mShowADsPackage.contains(pkgName)) {
            return true;
        }
        return false;
    }

    /**
     * 获取服务器日期
     */
    public static String getServerDate() {
        // Uses the SDK's last server time in milliseconds when positive, otherwise the device
        // clock; the result is formatted in the device's default time zone.
        long time = LuckyCoinSdk.getInstance().getRecentlyServerTime();
        // A new formatter per call, since SimpleDateFormat is not thread-safe.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        String currentDateTimeString = simpleDateFormat.format((time > 0) ? new Date(time) : new Date());
        return currentDateTimeString;
    }


    public static int dpToPx(Context context, float dpValue) {
        // Adding 0.5 before truncation rounds positive results to nearest: 10dp at density 2.625
        // gives 26.25 + 0.5 = 26.75, which becomes 26.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }


    public static final byte[] encodeTable = {'0', 'K', 'a', 'j', 'D', '7', 'A', 'Z', 'c', 'F', '2', 'Q', 'n', 'P', 'r', '5',
            'f', 'w', 'i', 'H', 'R', 'N', 'y', 'g', 'm', 'u', 'p', 'U', 'T', 'I', 'X', 'x',
            '6', '9', 'B', 'W', 'b', '-', 'h', 'M', 'C', 'G', 'J', 'o', '_',
            'V', '8', 'E', 's', 'k', 'z', '1', 'Y', 'd', 'v', 'L',
            '3', '4', 'l', 'e', 't', 'q', 'S', 'O'};

    public static String decryptDes(String src) {
        if (src != null && src.length() != 0) {
            // Input is hex text, two characters per byte; with an odd length the last character is
            // dropped, and non-hex text throws NumberFormatException.
            byte[] src1 = new byte[src.length() / 2];

            for (int key = 0; key < src1.length; ++key) {
                int iv = key * 2;
                src1[key] = (byte) (Integer.parseInt(src.substring(iv, iv + 2), 16));
            }

            String ivText = "stOnline";
            Cipher cipher;

            try {
                cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                String key1 = "DES_KEY_PLACEHOLDER";
                String iv1 = ivText;
                // DESKeySpec takes only the first 8 bytes of the key and throws if there are
                // fewer.
                DESKeySpec dks = new DESKeySpec(key1.getBytes("UTF-8"));
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
                SecretKey securekey = keyFactory.generateSecret(dks);
                // The IV must be exactly 8 bytes, the DES block size, which this 8-character ASCII
                // string supplies.
                IvParameterSpec iv2 = new IvParameterSpec(iv1.getBytes("UTF-8"));
                // Mode 2 is Cipher.DECRYPT_MODE; with CBC and PKCS5 padding the input length must
                // be a multiple of 8 bytes or doFinal fails.
                cipher.init(2, securekey, iv2);
                byte[] decryptdata = cipher.doFinal(src1);
                return new String(decryptdata, utf8Charset);
            } catch (Throwable e) {
                // Bad padding, a wrong key or a missing algorithm reach the caller as the original
                // exception, unchecked and undeclared.
                throw sneakyThrow(e);
            }
        } else {
            return null;
        }
    }

    public static ApkInfo getApkInfo(String apkPath, String md5, String url) {
        String pkgName = null;
        String appName = null;
        Drawable appIcon = null;
        // Parses the archive's manifest without installing it; an unreadable file yields null.
        final PackageInfo pi = appContext.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (pi != null) {
            pkgName = pi.packageName;
            final ApplicationInfo appInfo = pi.applicationInfo;
            // loadLabel and loadIcon resolve resources from these paths, so they must point at the
            // archive itself for an uninstalled APK.
            appInfo.sourceDir = apkPath;
            appInfo.publicSourceDir = apkPath;
            appName = appInfo.loadLabel(appContext.getPackageManager()).toString();
            appIcon = appInfo.loadIcon(appContext.getPackageManager());
        }
        // Null when parsing failed or when the label or package name is empty; the icon may still
        // be null, and md5 and url pass through unchanged.
        if (TextUtils.isEmpty(appName) || TextUtils.isEmpty(pkgName)) {
            return null;
        }
        return new ApkInfo(appName, pkgName, appIcon, apkPath, md5, url);
    }

    /**
     * Bound to the main looper when the class loads, so post works from any thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runOnMainThread(Runnable runnable) {
        // Runs synchronously when the caller is already on the main thread and is queued
        // otherwise, so ordering relative to the caller differs by thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static Activity getCurrentActivity() {
        // Prefers Unity's current activity and falls back to the SDK's lifecycle tracker; the
        // result can still be null.
        Activity activity = UnityPlayer.currentActivity;
        if (activity == null) {
            activity = LifecycleProvider.getCurrentActivity();
        }
        return activity;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Anything that is not a BitmapDrawable, adaptive icons included, is drawn into a new
        // ARGB_8888 bitmap at its intrinsic size; createBitmap throws when that width or height is
        // 0 or less.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && drawable instanceof AdaptiveIconDrawable)
                || !(drawable instanceof BitmapDrawable)) {
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);

            // Default bounds are empty, so without this the draw call would paint nothing.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());

            drawable.draw(canvas);

            return bitmap;
        } else {
            // Returns the bitmap the drawable already holds rather than rendering a new one.
            return ((BitmapDrawable) drawable).getBitmap();
        }
    }

    public static boolean isProxyEnabled(Context ctx) {
        boolean ENABLED = false;
        try {
            String proxyAddress = "";
            int proxyPort = -1;
            // On API 14 and above the JVM proxy properties are read; a missing port becomes -1,
            // and a non-numeric port throws, which the catch turns into false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                proxyAddress = System.getProperty("http.proxyHost");
                String portStr = System.getProperty("http.proxyPort");
                proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
            } else {
                proxyAddress = Proxy.getHost(ctx);
                proxyPort = Proxy.getPort(ctx);
            }
            // Both a non-empty host and a port other than -1 are needed, e.g. a host with port -1
            // still counts as off.
            ENABLED = (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);
            // Sends "proxy_true" or "proxy_false" on every call.
            FunReportSdk.getInstance().onEventIgnoreUpgradeUser("proxy_" + ENABLED);
        } catch (Exception e) {
            FunReportSdk.getInstance().onEventIgnoreUpgradeUser("proxy_false");
            ENABLED = false;
        }
        return ENABLED;
    }

    /**
     * Null is tolerated, and exceptions from close are swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignore) {
            }
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the checked exception propagates unchanged; the
        // RuntimeException return type only lets callers write "throw sneakyThrow(e)", and the
        // method never returns.
        throw (T) thrown;
    }
}
