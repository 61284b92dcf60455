/*
 * Resolves a string called lc, picking its source by the static strategy, and caches it in the
 * static lc field. getLc returns the cached value and calls resolveLc only while the cache is null
 * or empty. resolveLc dispatches on strategy: 0 goes to the assets reader, 1 to the manifest
 * meta-data reader, and 2 and 4 to the empty stubs. Strategy 3 has no branch in resolveLc, so
 * under it the value comes only from setCustomLc, which succeeds only after the strategy has been
 * set to 3.
 */
package app.download;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class LcManager {
    public static final String LC_TAG = "dgb.lc";
    /**
     * 配置策略，由init(params)赋值
     */
    public static int strategy = 1;

    // 缓存的lc
    public static String lc = "";

    /**
     * Values rejected by StatConstants.StatusCode leave the previous strategy unchanged and return
     * false.
     */
    public static boolean setStrategy(int strategyStub) {
        if (!StatConstants.StatusCode.isValidStatus(strategyStub)) {
            return false;
        }
        LcManager.strategy = strategyStub;
        return true;
    }

    /**
     * Strategy 3 and any unlisted strategy match no branch and yield "". Strategies 0 and 1 may
     * yield null, and getLc stores that result, so a null or empty result is resolved again on the
     * next getLc call.
     */
    public static String resolveLc(Context context) {
        String lcResolved = "";
        switch (LcManager.strategy) {
            case 0:
                lcResolved = readLcFromAssets(context);
                break;
            case 1:
                lcResolved = readLcFromMetaData(context);
                break;
            case 2:
                lcResolved = emptyLcStrategy2();
                break;
            // Strategy 4 continues into default, which only breaks, so the result stays the stub's
            // empty string.
            case 4: {
                lcResolved = emptyLcStrategy4();
            }
            default:
                break;
        }
        return lcResolved;
    }

    /**
     * 策略0 从assets/下的lc.txt读取首行
     * @param c context
     * @return 读取到的lc内容，为空或读取失败时返回null
     */
    public static String readLcFromAssets(Context c) {
        BufferedReader lcReader = null;
        String lc = null;
        int size;
        try {
            lcReader = new BufferedReader(
                    new InputStreamReader(c.getResources().getAssets()
                            .open("lc.txt")));

            // Only the first line of the asset counts, and its whitespace is trimmed. A line of
            // only spaces therefore becomes empty and the method returns null.
            lc = lcReader.readLine();
            // convert null to ""
            if (lc != null) {
                lc = lc.trim();
            } else {
                lc = "";
            }
            size = lc.length();
            if (size != 0) {
                return lc;
            } else {
                return null;
            }
        } catch (Exception ignored){
            // A missing lc.txt or a read error ends up here, and the method returns null after the
            // finally block.
            if (SystemInfoHelper.loaded) {
            }
        } finally {
            // Closing in finally releases the asset stream on every path, including the early
            // returns inside the try block.
            if (lcReader != null) {
                try {
                    lcReader.close();
                } catch (IOException ignored1) {
                    if (SystemInfoHelper.loaded) {
                    }
                }
            }
        }

        return null;
    }

    /**
     * 策略1 读取清单文件(AndroidManifest.xml)中的metadata
     *
     * @param context context
     * @return 读取到的lc内容，读取失败时返回null
     */
    public static String readLcFromMetaData(Context context) {
        String lc = null;
        ApplicationInfo appInfo = null;

        try {
            appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // 包名编码后的前8位作为key
            String metaKeyFromPkgName = HexUtils.encode(context.getPackageName())
                    .substring(0, 8);
            // The key is the first 8 characters of the hex-encoded package name, and an absent key
            // makes getString return null. A missing meta-data bundle, or an encoding shorter than
            // 8 characters, throws instead, and the catch below turns that into null.
            lc = appInfo.metaData.getString(metaKeyFromPkgName);
        } catch (Throwable e) {
            return null;
        }
        return lc;
    }

    /**
     * 自定义lc，仅策略3下生效
     *
     * @param lc 自定义的lc
     * @return 是否设置成功
     */
    public static boolean setCustomLc(String lc) {
        // Rejected when strategy is not 3 or when the value is null or empty. On success it
        // replaces the cache that getLc returns.
        if (strategy == 3 && !TextUtils.isEmpty(lc)) {
            LcManager.lc = lc;
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取lc
     *
     * @param context context
     * @return lc
     * [策略3情形]使用前需要手动setCustomLc(lc)
     */
    public static String getLc(Context context) {
        // The cache is tested for emptiness rather than filled once, so a custom lc set through
        // setCustomLc is kept as is, while a null or empty resolution is retried on every call.
        if (TextUtils.isEmpty(lc)) {
            lc = resolveLc(context);
        }
        return lc;
    }

    /**
     * lc策略2，暂不实现，返回空字串即可
     *
     * @return 不会返回null
     */
    public static String emptyLcStrategy2() {
        return "";
    }

    /**
     * lc策略4，暂不实现，返回空字串即可
     *
     * @return 不会返回null
     */
    public static String emptyLcStrategy4() {
        return "";
    }
}
