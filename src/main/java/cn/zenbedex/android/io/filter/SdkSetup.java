/*
 * Copies a TDOption's values into the global Settings and RuntimeState fields, filling defaults
 * from the package name, raising numbers to minimums, choosing a server URL and splitting a bit
 * mask into boolean flags. The text constants it compares against are stored as hex and turned
 * back into strings by decode. It also passes a native library load to ReLinker, offers a
 * null-or-empty check, and checks parameters, throwing only in debuggable apps. An instance only
 * holds a zip file and one of its entries.
 */
package cn.zenbedex.android.io.filter;

import android.content.Context;
import android.text.TextUtils;

import cn.zenbedex.android.bugly.info.AppInfo;
import cn.zenbedex.android.common.SdkUtils;
import cn.zenbedex.android.core.RuntimeState;
import cn.zenbedex.android.core.config.Settings;
import cn.zenbedex.android.shell.TDOption;
import cn.zenbedex.android.shell.common.OptionDefaults;

import com.getkeepsafe.relinker.ReLinker;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 工具方法类：初始化入口、将 {@link TDOption} 中的配置写入全局设置、参数校验。
 * 实例本身只保存一个 zip 文件及其中的一个条目。
 */
public class SdkSetup {

    public ZipFile zipFile;
    public ZipEntry zipEntry;

    public SdkSetup(ZipFile zipFile, ZipEntry zipEntry) {
        this.zipFile = zipFile;
        this.zipEntry = zipEntry;
    }

    public static void setup(Context context, String appName, String partnerCode,
                             ReLinker.LoadListener priority) {
        // Delegates to ReLinker, which reports the outcome through the given load listener.
        ReLinker
                .loadLibrary(context, appName, partnerCode, priority);
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static void fillConfig(TDOption option) {

        Settings.partnerCode = option.getPartnerCode();
        Settings.appName = option.getAppName();
        if (TextUtils.isEmpty(Settings.partnerCode)) {
            Settings.partnerCode = OptionDefaults.encode(AppInfo.getPackageName());
        }
        // Copied only after the package-name fallback, so RuntimeState gets the defaulted value
        // rather than the raw option value.
        RuntimeState.partnerCode = Settings.partnerCode;

        if (TextUtils.isEmpty(Settings.appName))
            Settings.appName = OptionDefaults.hash(AppInfo.getPackageName());

        Settings.environment = option.getEnvironment();
        Settings.waitTime = option.getWaitTime();
        // Floor of 5120: an option value of 1000 becomes 5120, while 8000 stays 8000.
        Settings.blackBoxMaxSize = Math.max(option.getBlackBoxMaxSize(), 5120);
        Settings.domain = option.getDomain();
        Settings.customProcessName = option.getCustomProcessName();
        Settings.enterpriseUrl = option.getEnterpriseUrl();
        Settings.customFilePath = option.getCustomFilePath();
        Settings.apkSignedSha256 = option.getApkSignedSHA256();
        Settings.applicationIdSha256 = option.getApplicationIdSHA256();
        String collectLevel = option.getCollectLevel();
        // If the option matches none of the three constants, collectLevel keeps whatever value it
        // already had.
        if (decode("1f", 117).equals(collectLevel)) {
            Settings.collectLevel = 0;
        } else if (decode("1e", 100).equals(collectLevel)) {
            Settings.collectLevel = 1;
        } else if (decode("1b", 16).equals(collectLevel)) {
            Settings.collectLevel = 2;
        }
        // Floor of 2000, so a timeout of 500 becomes 2000.
        Settings.httpTimeout = Math.max(option.getHttpTimeout(), 2000);

        RuntimeState.tdChannel = option.getTDChannel();
        Settings.appKey = option.getAppKey();
        // With no domain, the URL depends on the environment; if that matches neither constant,
        // serverUrl is left as it was.
        if (TextUtils.isEmpty(Settings.domain)) {
            if (decode("237b6472686f6e647f78", 65).equals(Settings.environment)) {
                RuntimeState.serverUrl = decode(
                        "3b4c5054531945501c5d131b460e1f41494d401a105b410b1e5f5a464d565d1b0917", 104);
            } else if (decode("20405d58545f45", 106).equals(Settings.environment)) {
                RuntimeState.serverUrl = decode(
                        "3b25393d3a702c39702f3d282f3e63632238303a282279793228627736332f243f3472607e",
                        1);
            }
        } else {
            RuntimeState.serverUrl = Settings.domain.contains(decode("32060e0a075d571c06", 47))
                    ? Settings.domain + decode("7c0342475b504b4006140a", 117)
                    : Settings.domain + decode(
                            "7c2f6e6b777c676c360d06763e637c686e64682a25787d60", 89);
        }

        // Runs after the domain and environment branches, so a non-empty enterprise URL overrides
        // whatever they chose.
        if (!TextUtils.isEmpty(Settings.enterpriseUrl)) {
            RuntimeState.serverUrl = Settings.enterpriseUrl;
        }
        // Each bit maps to one flag, so a mask of 0x22 sets only flag2 and flag20.
        int flags = option.getMask();
        Settings.flag2 = (flags & 2) != 0;
        Settings.flag8 = (flags & 8) != 0;
        Settings.flag10 = (flags & 0x10) != 0;
        Settings.flag20 = (flags & 0x20) != 0;
        Settings.flag100 = (flags & 0x100) != 0;
        Settings.flag1 = (flags & 1) != 0;
        Settings.flag200 = (flags & 0x200) != 0;
        Settings.flag1000 = (flags & 0x1000) != 0;
        Settings.flag40 = (flags & 0x40) != 0;
        Settings.flag800 = (flags & 0x800) != 0;
        Settings.flag2000 = (flags & 0x2000) != 0;
    }

    public static boolean checkParam(Context context, Object obj, String msg) {
        boolean nullFlag;

        // Only Strings get the emptiness test; any other non-null object passes, so an empty list
        // returns true.
        if ((obj == null) || (obj instanceof String && TextUtils.isEmpty((String) obj))) {
            nullFlag = true;
        } else {
            nullFlag = false;
        }
        if (nullFlag) {

            // Debuggable apps fail at once with msg; other apps just get false back.
            if (SdkUtils.isDebuggable(context)) {
                throw new IllegalArgumentException(msg);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Turns a hex string into bytes, then unmasks them: the first byte is XORed with 0x53, and
     * each later byte with the previous decoded byte and a key byte equal to key XOR 0x38 (key 117
     * gives 77). The result is read as UTF-8, and any exception yields an empty string.
     */
    private static String decode(String str, int key) {
        try {
            // Two hex digits make one byte, so an odd trailing character is ignored.
            int len = str.length() / 2;
            char[] ch = str.toCharArray();
            byte[] b = new byte[len];

            byte keyByte;

            int temp;
            for (int A = 0; A < len; A++) {
                temp = "0123456789abcdef".indexOf(ch[A << 1]) << 4;
                temp |= "0123456789abcdef".indexOf(ch[(A << 1) + 1]);
                b[A] = (byte) temp;
            }

            keyByte = (byte) (key ^ 0x38);
            b[0] ^= 0x53;

            int oldB = b[0];
            // Must run in order, since each byte is chained to the already decoded byte before it.
            for (int A = 1; A < len; A++) {
                b[A] = (byte) (oldB ^ b[A] ^ keyByte);
                oldB = b[A];
            }

            return new String(b, "UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
