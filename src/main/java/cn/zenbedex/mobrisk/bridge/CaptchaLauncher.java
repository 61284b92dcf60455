/*
 * Launches a captcha check by building a verify-option object through reflection from a
 * TDRiskOption, wiring a dynamic-proxy listener that forwards to the caller's callback, and then
 * creating and starting the verify instance. Class and method names reach reflection only as
 * encoded strings, turned back into text by decodeBase64 or decodeHex just before each call.
 * Static state debounces repeated launches, and applyCountry picks regional endpoints before the
 * final start call. Any exception is printed and swallowed, leaving launched unchanged.
 */
package cn.zenbedex.mobrisk.bridge;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Base64;

import cn.zenbedex.mobrisk.TDRisk;
import cn.zenbedex.mobrisk.TDRiskCaptchaCallback;
import cn.zenbedex.mobrisk.TDRiskOption;
import cn.zenbedex.mobrisk.callback.ProxyHandler;
import cn.zenbedex.mobrisk.constant.RegionConstants;
import cn.zenbedex.mobrisk.util.ReflectionUtil;

import java.lang.reflect.Proxy;

public class CaptchaLauncher {

    /**
     * Uptime in milliseconds of the latest launch attempt, set whether or not that attempt
     * succeeds.
     */
    private static long lastLaunchTime;
    /**
     * Set only after a launch completes without throwing, so the debounce guard below applies only
     * after at least one success.
     */
    public static boolean launched;

    public static void launch(Activity activity, TDRiskOption option, TDRiskCaptchaCallback callback) {
        // Ignore repeated launches within one second of the previous one
        if (launched && (SystemClock.elapsedRealtime() - lastLaunchTime <= 1000)) {
            return;
        }
        // The time is recorded before the try, so a failed attempt still restarts the one-second
        // window.
        lastLaunchTime = SystemClock.elapsedRealtime();

        try {
            Class<?> verifyOptionType = Class.forName(decodeBase64("LCN4FRk7FQE6I3gCFyUGBicsOggUezEEPzk1CRcWHQspJDFFNCAbCSsoJA=="));
            // Needs a public no-argument constructor on the resolved class, or an exception ends
            // the launch here.
            Object verifyOption = verifyOptionType.newInstance();
            ReflectionUtil.invokeMethod(verifyOptionType, verifyOption, decodeBase64("PywkFRgwACYgKTM="), option.getPartnerCode());
            ReflectionUtil.invokeMethod(verifyOptionType, verifyOption, decodeHex("6531610f4e0346", 106), option.getAppName());

            // A zero or negative language is never passed on, leaving whatever the option object
            // already holds.
            if (option.getLanguage() > 0) {
                ReflectionUtil.invokeMethod(verifyOptionType, verifyOption, decodeHex("770162394f364624522250", 93), option.getLanguage());
            }

            ReflectionUtil.invokeMethod(verifyOptionType, verifyOption, decodeHex("6b3b7a30581350", 110), option.getOpenLog());
            ReflectionUtil.invokeMethod(verifyOptionType, verifyOption, decodeHex("6a1a47114e305d2f5729", 81), option.getNoFMDevice());
            ReflectionUtil.invokeMethod(verifyOptionType, verifyOption, decodeHex("6a096e08593e4d0660", 72), option.getNeedSeqid());
            ReflectionUtil.invokeMethod(verifyOptionType, verifyOption, decodeBase64("OywmNRkWHgo8KA=="), option.getTapToClose());
            ReflectionUtil.invokeMethod(verifyOptionType, verifyOption, decodeBase64("JyQyBDo6EwEHODI="), option.getHideLoadHud());
            ReflectionUtil.invokeMethod(verifyOptionType, verifyOption, decodeBase64("JyQyBCEwECYjIiUENCAGESAj"), option.getHideWebCloseButton());
            ReflectionUtil.invokeMethod(verifyOptionType, verifyOption, decodeBase64("PCY/ETU9EwkjKDgGEw=="), option.getSkipCaptcha());
            ReflectionUtil.invokeMethod(verifyOptionType, verifyOption, decodeBase64("Iis3KBI="), option.getMfaId());

            Class<?> verifyType = Class.forName(decodeBase64("LCN4FRk7FQE6I3gCFyUGBicsOggUeyYhDSQ4BTU0AhEsJTc="));
            Class<?> verifyListenerType = Class.forName(decodeBase64("LCN4FRk7FQE6I3gCFyUGBicsOggUezQoDCwmFRU9EyYuITojFzYZ"));
            // The proxy implements the resolved listener interface and sends every call to
            // ProxyHandler, which holds the caller's callback.
            Object verifyListener = Proxy.newProxyInstance(verifyType.getClassLoader(), new Class[]{verifyListenerType}, new ProxyHandler(callback));
            // A no-argument call on the filled option object yields the value passed to the
            // factory call below.
            Object captchaOption = ReflectionUtil.invokeMethod(verifyOptionType, verifyOption, decodeHex("666b7e6e76", 54));
            // A null target makes this a static call taking the activity, built option and
            // listener, and it returns the instance used below.
            Object captchaVerify = ReflectionUtil.invokeMethod(verifyType, null, decodeBase64("JiM/FQ=="), activity, captchaOption, verifyListener);
            // The endpoints are set on the instance before the last call on it.
            applyCountry(captchaVerify, option.getCountry());
            ReflectionUtil.invokeMethod(verifyType, captchaVerify, decodeHex("727e61656e7a", 39));
            launched = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a country constant to an endpoint pair and passes both to the verify instance, matching
     * by equals so a null country falls through.
     */
    private static void applyCountry(Object captchaVerify, String country) {
        String apiEndpoint, config;
        // A null or unknown country takes the default endpoints.
        if (TDRisk.COUNTRY_SG.equals(country)) {
            apiEndpoint = RegionConstants.SG_FIRST;
            config = RegionConstants.SG_SECOND;
        } else if (TDRisk.COUNTRY_US.equals(country)) {
            apiEndpoint = RegionConstants.US_FIRST;
            config = RegionConstants.US_SECOND;
        } else if (TDRisk.COUNTRY_FRA.equals(country)) {
            apiEndpoint = RegionConstants.FRA_FIRST;
            config = RegionConstants.FRA_SECOND;
        } else {
            apiEndpoint = RegionConstants.DEFAULT_FIRST;
            config = RegionConstants.DEFAULT_SECOND;
        }

        String typeName = decodeBase64("LCN4FRk7FQE6I3gCFyUGBicsOggUeyYhDSQ4BTU0AhEsJTc=");
        String method = decodeHex("775a626b4973", 6);
        // The second constant goes before the first, followed by a boxed 1. The class is named by
        // the same encoded string used for verifyType.
        ReflectionUtil.invokeMethod(typeName, captchaVerify, method, config, apiEndpoint, Integer.valueOf(1));
    }

    /**
     * Turns hex pairs into bytes, then undoes a chained XOR keyed by 0x4A ^ ob. Returns null after
     * printing the error on failure.
     */
    private static String decodeHex(String str, int ob) {
        try {
            int len = str.length() / 2;
            char[] chars = str.toCharArray();
            byte[] bytes = new byte[len];

            for (int i = 0; i < len; i++) {
                // Each pair gives one byte, so "6f" becomes 0x6F. A character outside lowercase
                // hex yields -1 and corrupts the byte.
                bytes[i] = (byte) ((("0123456789abcdef".indexOf(chars[i * 2]) << 4) | "0123456789abcdef".indexOf(chars[(i * 2) + 1])));
            }

            byte key = (byte) (0x4A ^ ob);
            bytes[0] = (byte) (bytes[0] ^ 0x04);
            byte temp = bytes[0];

            for (int i = 1; i < len; i++) {
                byte prev = bytes[i];
                bytes[i] = (byte) (bytes[i] ^ temp ^ key);
                // The raw byte read before it is overwritten feeds the next step, so each output
                // depends on the previous encoded byte and not the decoded one.
                temp = prev;
            }

            return new String(bytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Base64-decodes, then XORs each byte with the eight-byte key in turn, so byte 9 reuses key
     * byte 1. Returns null on failure.
     */
    private static String decodeBase64(String str) {
        try {
            byte[] bytes = Base64.decode(str, Base64.DEFAULT);
            int len = bytes.length;
            byte[] keys = "OMVavUre".getBytes();
            int keysLen = keys.length;

            for (int i = 0; i < len; i++) {
                bytes[i] = (byte) (bytes[i] ^ keys[i % keysLen]);
            }

            return new String(bytes, "utf-8");
        } catch (Exception e2) {
            return null;
        }
    }
}
