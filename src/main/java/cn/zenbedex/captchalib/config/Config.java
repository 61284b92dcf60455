/*
 * Keeps the backend URLs, token and tuning values in static fields shared by the whole process.
 * Class loading builds default request, upload, token, verify and status URLs from the host and
 * base URL. init later replaces them all from a chosen prefix plus the given path or token, and
 * the getters return whichever set was built last. Timeouts, log level and retry count are plain
 * values set and read without checks.
 */
package cn.zenbedex.captchalib.config;

import android.util.Base64;

import cn.zenbedex.captchalib.internal.CaptchaStrings;
import cn.zenbedex.captchalib.util.LogUtil;
import cn.zenbedex.captchalib.util.ReflectUtil;

/**
 * Runtime configuration holder for the verification session: backend URLs,
 * timeouts, log level and retry count.
 */
public class Config {
    private static int timeout = 4000;

    @ReflectUtil.FieldIndex(index = 0)
    private static String baseUrl = CaptchaStrings.TEXT_TITLE
            + CaptchaStrings.TEXT_WARNING;

    @ReflectUtil.FieldIndex(index = 1)
    private static String host = CaptchaStrings.TEXT_HEADER;

    /**
     * Static initializers run in textual order, so baseUrl and host must stay declared above the
     * fields built from them or those would read null.
     */
    private static String requestUrl = Config.baseUrl
            + CaptchaStrings.TEXT_ALIAS;
    private static String uploadUrl = Config.host
            + CaptchaStrings.TEXT_ICON;
    private static String token = Config.host;
    private static String verifyUrl = Config.host
            + CaptchaStrings.TEXT_EMPTY;
    private static String statusUrl = Config.host
            + CaptchaStrings.TEXT_SUFFIX;
    private static int logLevel = 1;
    private static int retryCount = 0;
    private static int readTimeout = 6000;
    private static boolean interactiveMode = false;

    public static void init(String requestPath, String token) {
        String urlPrefix = CaptchaStrings.TEXT_FOOTER;
        // The prefix depends only on the current baseUrl, not on host or the arguments, and all
        // four URLs below share it.
        if (!Config.baseUrl.contains(Config.decodeBase64(""))) {
            urlPrefix = CaptchaStrings.TEXT_NOTE;
        }
        Config.requestUrl = urlPrefix + requestPath + CaptchaStrings.TEXT_ALIAS;
        // The token is stored before the verify and status URLs are built because they read
        // Config.token, not the parameter.
        Config.token = token;
        Config.uploadUrl = urlPrefix + token + CaptchaStrings.TEXT_ICON;
        Config.verifyUrl = urlPrefix + Config.token
                + CaptchaStrings.TEXT_EMPTY;
        Config.statusUrl = urlPrefix + Config.token + CaptchaStrings.TEXT_SUFFIX;
        LogUtil.debug(Config.decodeBase64(""), requestPath + Config.decodeBase64("") + Config.token);
    }

    public static String getRequestUrl() {
        return requestUrl;
    }

    public static String getUploadUrl() {
        return uploadUrl;
    }

    public static String getStatusUrl() {
        return statusUrl;
    }

    public static String getVerifyUrl() {
        return verifyUrl;
    }

    public static String getToken() {
        return token;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String getHost() {
        return host;
    }

    /** Sets the host that {@code init} gets in the custom mode; an empty one keeps the current host. */
    public static void setHost(String customHost) {
        if (customHost != null && customHost.length() > 0) {
            host = customHost;
        }
    }

    public static void setInteractiveMode(boolean interactive) {
        interactiveMode = interactive;
    }

    public static int getTimeout() {
        return timeout;
    }

    public static void setTimeout(int timeoutMillis) {
        timeout = timeoutMillis;
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static void setRetryCount(int count) {
        retryCount = count;
    }

    public static int getReadTimeout() {
        return readTimeout;
    }

    /**
     * Replaces the initial 6000 with 2000; nothing here restores the initial value.
     */
    public static void resetReadTimeout() {
        readTimeout = 2000;
    }

    /**
     * Decodes a hex-encoded obfuscated string. Each pair of characters forms
     * one byte; the first byte is XORed with {@code 0x67}, and every following
     * byte is XORed with the previous encoded byte and the key
     * ({@code seed ^ 0x71}). Returns {@code null} (and prints the stack trace)
     * when decoding fails.
     */
    public static String decodeXor(String encoded, int seed) {
        try {
            // An odd trailing character is dropped by the halving, and an input too short to form
            // one byte fails on bytes[0] and yields null.
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                bytes[i] = (byte) (("".indexOf(chars[i * 2]) << 4)
                        | "".indexOf(chars[i * 2 + 1]));
            }
            byte key = (byte) (seed ^ 0x71);
            bytes[0] = (byte) (bytes[0] ^ 0x67);
            // The second byte is XORed with the already decoded first byte, while later bytes use
            // the raw byte before them. For example, raw 0x10, 0x20, 0x30 with seed 0x70 (key
            // 0x01) decode to 0x77, 0x56 and 0x11.
            byte previous = bytes[0];
            for (int i = 1; i < length; i++) {
                byte current = bytes[i];
                bytes[i] = (byte) (previous ^ bytes[i] ^ key);
                previous = current;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Decodes a Base64 obfuscated string and XORs it with a repeating key. */
    public static String decodeBase64(String encoded) {
        try {
            // Flag 0 is Base64.DEFAULT. Malformed input makes decode throw, and the exception is
            // swallowed, so the caller just gets null without the stack trace that decodeXor
            // prints.
            byte[] bytes = Base64.decode(encoded, 0);
            int length = bytes.length;
            byte[] keyBytes = "".getBytes();
            int keyLength = keyBytes.length;
            for (int i = 0; i < length; i++) {
                // The key repeats through i % keyLength, so byte 5 with a 3-byte key uses key byte
                // 2.
                bytes[i] = (byte) (bytes[i] ^ keyBytes[i % keyLength]);
            }
            return new String(bytes, "");
        } catch (Exception ignored) {
            return null;
        }
    }
}
