/*
 * Bridges the public risk options and callback onto a class that is located only by name at
 * runtime and driven through reflection. initWithOption turns a TDRiskOption into a string-keyed
 * map and passes it, with the Context from AppContext and an environment string, to a static
 * method of that class. setCallback wraps a TDRiskCallback in a dynamic proxy and registers it the
 * same way, and getSdkInfo reads a string back. Class names, method names and map keys are held
 * encoded and recovered by decryptString or decodeBase64Xor just before use. Failures become JSON
 * built by buildErrorJson rather than exceptions, except an IllegalArgumentException during
 * initialisation.
 */
package cn.zenbedex.mobrisk.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import cn.zenbedex.mobrisk.TDRisk;
import cn.zenbedex.mobrisk.TDRiskCallback;
import cn.zenbedex.mobrisk.TDRiskOption;
import cn.zenbedex.mobrisk.callback.CallbackHandler;
import cn.zenbedex.mobrisk.constants.StringConstants;
import cn.zenbedex.mobrisk.util.AppContext;
import cn.zenbedex.mobrisk.util.DebugLog;
import cn.zenbedex.mobrisk.util.MethodInvoker;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReflectionUtil {

    /**
     * Builds the option map and invokes the target's static method with a null receiver. Four
     * entries are always put. Optional strings are added only when non-empty and numbers only when
     * non-zero, so an unset option leaves its key absent.
     */
    public static void initWithOption(TDRiskOption tdRiskOption) {

        try {
            Class<?> zenbeDexClass = Class.forName(decryptString("1d20237a387b31782063602c6f26793b7f36356b2e662766650e6e024800431a", 86));

            Map<String, Object> optionMap = new HashMap<String, Object>();
            optionMap.put(decryptString("0e4a634c725b5f67536c52", 32), tdRiskOption.getPartnerCode());
            // mapCountry returns null when no country was set, and HashMap accepts the null value.
            optionMap.put(decryptString("1d5165567e544c7e4b60", 60), mapCountry(tdRiskOption.getCountry()));
            optionMap.put(decryptString("1f586177557949", 50), tdRiskOption.getAppKey());
            optionMap.put(decodeBase64Xor("DBYVBQgKHCgXHAUECBYZ"), StringConstants.SDK_PLATFORM);

            if (!TextUtils.isEmpty(tdRiskOption.getAppName())) {
                optionMap.put(decodeBase64Xor("ICknKC84OjI="), tdRiskOption.getAppName());
            }
            if (!TextUtils.isEmpty(tdRiskOption.getClientKey())) {
                optionMap.put(decryptString("1f21613d643766227b247a154c18", 75), tdRiskOption.getClientKey());
            }
            if (!TextUtils.isEmpty(tdRiskOption.getCustomProcessName())) {
                optionMap.put(decryptString("1d2665214e0e4c1340155615", 75), tdRiskOption.getCustomProcessName());
            }
            if (!TextUtils.isEmpty(tdRiskOption.getChannel())) {
                optionMap.put(decodeBase64Xor("AhEWGQ8cGw=="), tdRiskOption.getChannel());
            }
            if (!TextUtils.isEmpty(tdRiskOption.getCollectLevel())) {
                optionMap.put(decodeBase64Xor("AhYbGwQaAygNHAESDQ=="), tdRiskOption.getCollectLevel());
            }
            // Zero counts as unset, so an explicit value of 0 is never passed on.
            if (tdRiskOption.getHttpTimeOut() != 0) {
                optionMap.put(decryptString("164a684e47655a61525b624163", 45), tdRiskOption.getHttpTimeOut());
            }
            if (tdRiskOption.getBlackBoxMaxSize() != 0) {
                optionMap.put(decryptString("1c726f7067796a6e4d5c41454a5f5940", 7), tdRiskOption.getBlackBoxMaxSize());
            }
            if (tdRiskOption.getWaitTime() != 0) {
                optionMap.put(decodeBase64Xor("FhgeAz4NHhoE"), tdRiskOption.getWaitTime());
            }
            // Each switch in this run stores false under its own key when its getter returns true;
            // a getter returning false adds nothing.
            if (tdRiskOption.getForceTLSVersion()) {
                optionMap.put(decodeBase64Xor("BxYFFAQmAxsSJgESEwoeGA8mEhkAGxsS"), false);
            }
            if (tdRiskOption.getDebugger()) {
                optionMap.put(decryptString("15356e355d0e5c1e4e1e4c09", 76), false);
            }
            if (tdRiskOption.getRunningTasks()) {
                optionMap.put(decryptString("0c0069006e07673f4c2a5e326a08610762096b", 124), false);
            }
            if (tdRiskOption.getInstallPackageList()) {
                optionMap.put(decryptString("170b740c6101613d503f58355e374801630e600069", 119), false);
            }
            if (tdRiskOption.getGPS()) {
                optionMap.put(decodeBase64Xor("EhIeBz4eBwQ="), false);
            }
            if (tdRiskOption.getReadPhone()) {
                optionMap.put(decryptString("0c1f761a4d35553254396e03650c66026f", 115), false);
            }
            if (tdRiskOption.getSensor()) {
                optionMap.put(decryptString("2d5c5841445c73777c74727d", 17), false);
            }
            // Unlike the switches above, these two store the getter's own value, which inside the
            // if is always true.
            if (tdRiskOption.getAlwaysDemotion()) {
                optionMap.put(decryptString("1f687a7e62744e4f4f474d5c505a51", 30), tdRiskOption.getAlwaysDemotion());
            }
            if (tdRiskOption.getUseDemotionData()) {
                optionMap.put(decodeBase64Xor("FAoSKAUcGhgVEBgZ"), tdRiskOption.getUseDemotionData());
            }
            if (tdRiskOption.isWifiMacDisable()) {
                optionMap.put(decodeBase64Xor("FhARHiwYFDIPGBUbBA=="), false);
            }

            // A null or empty env becomes an empty string, so the target always receives a
            // non-null String.
            String url = !TextUtils.isEmpty(tdRiskOption.getEnv()) ? tdRiskOption.getEnv() : "";

            DebugLog.debug(decryptString("114d6b506d5170186a", 41) + optionMap.toString());

            // The explicit type array describes the Context, String, Map signature the call is
            // made with, matching the order of the argument array.
            MethodInvoker.invokeMethod(zenbeDexClass, null, decodeBase64Xor("CBceAzYQAx8uCQMeDhcE"), new Class[]{Context.class, String.class, Map.class}, new Object[]{AppContext.get(), url, optionMap});
        } catch (Throwable throwable) {
            // Only an IllegalArgumentException reaches the caller, rethrown with the same message
            // but a new stack trace; every other Throwable, including a class that cannot be
            // found, is dropped with no signal to the caller.
            if (throwable instanceof IllegalArgumentException) {
                throw new IllegalArgumentException(throwable.getMessage());
            }
        }

    }

    /**
     * Calls a static method with the Context and casts the result to String. Any failure,
     * including a failed cast, yields the text of the error JSON instead, so callers get either
     * the info string or an object with message, class and stack keys.
     */
    public static String getSdkInfo() {
        String sdkInfo = null;
        try {
            sdkInfo = (String) MethodInvoker.invokeByClassName(decodeBase64Xor("AhdZAw4XEBMUF1kWDx0FGAgdWQQJHBsbTz86NgYcGQM="), null, decodeBase64Xor("DhcyAQQXAw=="), AppContext.get());
        } catch (Throwable e) {
            sdkInfo = String.valueOf(buildErrorJson(e));
            DebugLog.warn(decodeBase64Xor("BhwDNQ0YFBwjFg9NQQ==") + sdkInfo);
        }
        return sdkInfo;
    }

    /**
     * Resolves two classes, the receiver and the callback interface its method expects. A non-null
     * callback is wrapped in a Proxy whose CallbackHandler forwards calls to it; a null callback
     * is passed on as null.
     */
    public static void setCallback(TDRiskCallback tdRiskCallback) {

        try {
            Class<?> receiverClass = Class.forName(decryptString("1d47231d381c311f2004604b6f41795c7f51350c2e01270165696e654867437d", 49));
            Class<?> callbackClass = Class.forName(decodeBase64Xor("AhdZAw4XEBMUF1kWDx0FGAgdWQQJHBsbTxAZAwQLWTEsOhYbDRsWFAo="));

            Object callbackClassImpl = null;

            if (tdRiskCallback != null) {
                // The proxy uses the receiver class's loader, so the interface it implements is
                // loaded through the same loader as the receiver.
                callbackClassImpl = Proxy.newProxyInstance(receiverClass.getClassLoader(), new Class[]{callbackClass}, new CallbackHandler(tdRiskCallback));
            }

            MethodInvoker.invokeMethod(receiverClass, null, decodeBase64Xor("DhcyAQQXAw=="), new Class[]{Context.class, callbackClass}, new Object[]{AppContext.get(), callbackClassImpl});
        } catch (Throwable e) {
            // Errors are delivered as JSON text through the callback's onEvent; with a null
            // callback they are dropped.
            if (tdRiskCallback != null) {
                String errorJson = String.valueOf(buildErrorJson(e));
                DebugLog.warn(decryptString("191c762a58275a2f730264407e", 101) + errorJson);
                tdRiskCallback.onEvent(errorJson);
            }
        }

    }

    /**
     * These three methods only forward to MethodInvoker. The Class-based one looks the method up
     * by name, and the two String-based ones make the same call.
     */
    public static Object invokeMethod(Class clazz, Object receiver, String methodName, Object... args) {
        return MethodInvoker.invokeByName(clazz, receiver, methodName, args);
    }

    public static Object invokeMethod(String className, Object receiver, String methodName, Object... args) {
        return MethodInvoker.invokeByClassName(className, receiver, methodName, args);
    }

    public static Object invokeByClassName(String className, Object receiver, String methodName, Object... args) {
        return MethodInvoker.invokeByClassName(className, receiver, methodName, args);
    }

    /**
     * Maps a country constant to a name built from StringConstants. Null or empty input returns
     * null and an unknown country returns an empty string. Each other known country gets
     * COUNTRY_NAME_SUFFIX appended, so COUNTRY_US yields US_NAME plus that suffix, while
     * COUNTRY_IDNA yields IDNA_NAME_PREFIX plus IDNA_NAME_SUFFIX without it. GB is matched against
     * StringConstants.GB_CODE rather than a TDRisk constant.
     */
    private static String mapCountry(String country) {
        String countryCode = null;

        if (TextUtils.isEmpty(country)) {
            return countryCode;
        }

        if (country.equals(TDRisk.COUNTRY_IDNA)) {
            countryCode = StringConstants.IDNA_NAME_PREFIX + StringConstants.IDNA_NAME_SUFFIX;
        } else {
            if (country.equals(TDRisk.COUNTRY_US)) {
                countryCode = StringConstants.US_NAME;
            } else if (country.equals(TDRisk.COUNTRY_FRA)) {
                countryCode = StringConstants.FRA_NAME;
            } else if (country.equals(StringConstants.GB_CODE)) {
                countryCode = StringConstants.GB_NAME;
            } else if (country.equals(TDRisk.COUNTRY_SG)) {
                countryCode = StringConstants.SG_NAME;
            } else if (country.equals(TDRisk.COUNTRY_CN)) {
                countryCode = StringConstants.CN_NAME;
            } else {
                countryCode = "";
            }

            // Keeps the unknown case an empty string instead of turning it into the bare suffix.
            if (!TextUtils.isEmpty(countryCode)) {
                countryCode = countryCode + StringConstants.COUNTRY_NAME_SUFFIX;
            }
        }

        return countryCode;
    }

    /**
     * Records the localized message, the exception class name and one matching stack frame. Any
     * failure while filling the object yields a fresh empty JSONObject, so callers receive a
     * non-null result.
     */
    private static JSONObject buildErrorJson(Throwable throwable) {
        JSONObject errorJson = null;
        try {
            errorJson = new JSONObject();
            errorJson.put(StringConstants.MESSAGE_KEY, throwable.getLocalizedMessage());
            errorJson.put(StringConstants.CLASS_KEY, throwable.getClass().getName());
            StackTraceElement[] stackTraceElements = throwable.getStackTrace();
            // Record only the first matching stack frame
            for (StackTraceElement stackTraceElement : stackTraceElements) {
                // When no frame matches, the stack key is simply absent.
                if (stackTraceElement.getClassName().contains(decodeBase64Xor("AhdZAw4XEBMUF1kaDhsFHhIS"))) {
                    errorJson.put(StringConstants.STACK_KEY, stackTraceElement.toString());
                    break;
                }
            }
        } catch (Throwable tipErrorJson) {
            errorJson = new JSONObject();
        }
        return errorJson;
    }

    // Hex-decodes the input, then undoes a chained XOR keyed by the given seed
    private static String decryptString(String str, int i) {
        try {
            // Two hex digits make one byte, so a trailing odd character is ignored. Only lowercase
            // digits are found by indexOf. An empty input throws at bytes[0], and the catch then
            // makes the method return null.
            int length = str.length() / 2;
            char[] charArray = str.toCharArray();
            String strDigits = "0123456789abcdef";
            byte[] bytes = new byte[length];
            for (int i2 = 0; i2 < length; i2++) {
                bytes[i2] = (byte) ((strDigits.indexOf(charArray[i2 * 2]) << 4) | strDigits.indexOf(charArray[(i2 * 2) + 1]));
            }
            // The key is the seed XOR 123. The first byte is XORed only with 126, and each later
            // byte with the previous encoded byte (kept in b3 before b2 is overwritten) and the
            // key. For example, with seed 0 the key is 123, and encoded bytes 0x10, 0x20 give
            // 0x10^126 = 0x6e and 0x20^0x10^123 = 0x4b.
            byte b = (byte) (i ^ 123);
            bytes[0] = (byte) (bytes[0] ^ 126);
            byte b2 = bytes[0];
            for (int i3 = 1; i3 < length; i3++) {
                byte b3 = b2;
                b2 = bytes[i3];
                bytes[i3] = (byte) ((bytes[i3] ^ b3) ^ b);
            }
            return new String(bytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Base64-decodes the input, then XORs it with a repeating key
    private static String decodeBase64Xor(String encodeString) {
        try {
            // Invalid Base64 makes decode throw, which the empty catch turns into a null return.
            byte[] decodeBuffer = Base64.decode(encodeString, Base64.DEFAULT);
            int size = decodeBuffer.length;
            byte[] keyBuffer = "ayww".getBytes();
            int keySize = keyBuffer.length;
            // The key bytes repeat by index modulo keySize, so with four key bytes, index 5 uses
            // key index 1.
            for (int i = 0; i < size; i++) {
                decodeBuffer[i] = (byte) ((decodeBuffer[i]) ^ (keyBuffer[i % keySize]));
            }
            return new String(decodeBuffer, "utf-8");
        } catch (Exception e) {
        }
        return null;
    }
}
