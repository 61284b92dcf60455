/*
 * Builds the parameter maps for captcha requests and provides the hashing, AES and hex helpers
 * behind them, plus a network-connectivity check. buildRequestParams first writes a new session id
 * into the CaptchaParams. It then derives an AES key from that id and fills nine entries.
 * buildDeviceParams reads the same session id, so it gives a populated value only after
 * buildRequestParams has run. The decode helpers supply the cipher settings and parameter names.
 */
package cn.zenbedex.captchalib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import cn.zenbedex.captchalib.internal.CaptchaParams;
import cn.zenbedex.captchalib.internal.CaptchaStrings;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    /**
     * Decoded once when the class loads. aesEncrypt takes its key algorithm, charset and
     * transformation from these constants, and the fixed token uses SECRET_KEY, IV and KEY_PREFIX.
     */
    private static final String KEY_ALGORITHM = decodeText("", 48);
    private static final String CHARSET = decodeBase64Xor("");
    private static final String CIPHER_TRANSFORMATION = decodeBase64Xor("");
    private static final String SECRET_KEY = decodeText("", 119);
    private static final String IV = decodeBase64Xor("");
    private static final String KEY_PREFIX = decodeBase64Xor("");


    public static boolean isNetworkConnected(Context context) {
        // A missing manager or no connected network yields false.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService("");
        if (cm != null) {
            // Returns on the first connected network found. The else branch handles SDK 21 and
            // below through getAllNetworkInfo.
            if (Build.VERSION.SDK_INT > 21) {
                for (Network network : cm.getAllNetworks()) {
                    NetworkInfo networkInfo = cm.getNetworkInfo(network);
                    if (networkInfo != null && networkInfo.isConnected()) {
                        return true;
                    }
                }
            } else {
                for (NetworkInfo ni : cm.getAllNetworkInfo()) {
                    if (ni != null && ni.isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static Map buildRequestParams(CaptchaParams captchaParams) {
        Map params = new HashMap(8);
        // Overwrites any earlier session id. An empty image URL gives an empty session id.
        captchaParams.setSessionId(generateNonce(captchaParams.getImageUrl()));
        String encToken = null;
        try {
            // If encryption throws, encToken stays null and is joined below as the text "null".
            encToken = aesEncrypt((KEY_PREFIX + CaptchaStrings.TEXT_LABEL).getBytes(), SECRET_KEY, IV);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Random random = new SecureRandom();
        // 7 random bytes become the 14-character randomHex; 8 more become the tail of salt.
        byte[] randomBytes = new byte[7];
        byte[] saltBytes = new byte[8];
        random.nextBytes(randomBytes);
        random.nextBytes(saltBytes);

        String urlParams = encToken + decodeBase64Xor("") + captchaParams.getSessionId() + decodeBase64Xor("")
                + captchaParams.getImageUrl() + decodeBase64Xor("") + captchaParams.getToken();
        // The fallback URL is appended only when it is non-empty.
        if (!TextUtils.isEmpty(captchaParams.getFallbackUrl())) {
            urlParams = urlParams + decodeBase64Xor("") + captchaParams.getFallbackUrl();
        }

        String imageAndRspParams = captchaParams.getChallenge() + decodeText("", 106) + decodeBase64Xor("")
                + decodeText("", 118) + generateNonce(String.valueOf(captchaParams.getVersion()));
        String sign = null;
        try {
            // sign is a digest over both parameter strings joined by a separator, so changing
            // either string changes the sign.
            sign = digestHex((urlParams + decodeBase64Xor("") + imageAndRspParams).getBytes(decodeBase64Xor("")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Takes the 8 characters at positions 10 to 17 after the first occurrence of a marker; if
        // the marker is absent, indexOf gives -1 and the whole id is used. This line is outside
        // the try blocks, so an id shorter than 18 characters throws
        // StringIndexOutOfBoundsException to the caller.
        String aesKey = decodeText("", 16) + captchaParams.getSessionId().substring(captchaParams.getSessionId().indexOf(decodeText("", 70)) + 1).substring(10, 18);
        String aesIv = decodeText("", 114);

        String encryptedData = null;
        String encryptedDataNull = null;
        String encryptedKeyNull = null;
        String randomHex = null;
        String salt = null;
        try {
            // Every value in this block uses the session-derived key. If one step throws, that
            // value and the later ones stay null.
            encryptedData = aesEncrypt((sign + decodeText("", 19) + decodeText("", 7) + decodeBase64Xor("") + decodeBase64Xor("") + decodeBase64Xor("")
                    + decodeBase64Xor("")).getBytes(), aesKey, aesIv);
            encryptedDataNull = aesEncrypt(decodeBase64Xor("").getBytes(), aesKey, aesIv);
            randomHex = bytesToHex(randomBytes);
            encryptedKeyNull = aesEncrypt(("" + randomHex).getBytes(), aesKey, aesIv);
            // The digest contributes 32 characters and bytesToHex(saltBytes) contributes 16 more.
            salt = digestHex(encryptedKeyNull.getBytes()) + bytesToHex(saltBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put(decodeBase64Xor(""), urlParams);
        params.put(decodeText("", 42), imageAndRspParams);
        params.put(decodeBase64Xor(""), encryptedData);
        params.put(decodeText("", 49), encryptedDataNull);
        params.put(decodeBase64Xor(""), CaptchaStrings.TEXT_BUTTON);
        params.put(decodeText("", 96), encryptedKeyNull);
        params.put(decodeBase64Xor(""), salt);
        params.put(decodeBase64Xor(""), randomHex);
        // The timeout is sent as its decimal string.
        params.put(decodeBase64Xor(""), String.valueOf(captchaParams.getTimeout()));
        return params;
    }

    /**
     * Returns the input with a fixed substring removed, then a separator, the current epoch
     * milliseconds, another separator and 14 uppercase hex characters. Null or empty input returns
     * "".
     */
    public static String generateNonce(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        Random random = new SecureRandom();
        byte[] bytes = new byte[7];
        random.nextBytes(bytes);
        return data.replace(decodeText("", 37), "") + decodeBase64Xor("") + System.currentTimeMillis()
                + decodeBase64Xor("") + bytesToHex(bytes);
    }

    /**
     * Returns "" for null data or key; cipher failures, or a null iv, propagate as exceptions. The
     * ciphertext is encoded with Base64Codec, and a decoded substring is stripped from the result.
     */
    private static String aesEncrypt(byte[] data, String key, String iv) throws Exception {
        if (data == null || key == null) {
            return "";
        }
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(CHARSET), KEY_ALGORITHM);
        IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes(CHARSET));
        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        byte[] encryptedData = Base64Codec.encode(cipher.doFinal(data));
        return new String(encryptedData, CHARSET).replace(decodeBase64Xor(""), "");
    }

    /**
     * Returns "" for null input or when the algorithm is unavailable.
     */
    public static String digestHex(byte[] data) {
        String result = "";
        if (data == null) {
            return result;
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance(decodeBase64Xor(""));
            md5.reset();
            md5.update(data);
            // The signum 1 makes the digest non-negative, but toString(16) drops leading zero
            // nibbles. For example, a first byte of 0x0A yields 31 characters.
            String strResult = new BigInteger(1, md5.digest()).toString(16).toLowerCase();
            if (strResult == null) {
                return result;
            }
            // The pad is prepended until the length reaches 32, restoring the width lost above.
            while (strResult.length() < 32) {
                strResult = decodeBase64Xor("") + strResult;
            }
            return strResult;
        } catch (NoSuchAlgorithmException e) {
            return result;
        }
    }

    /**
     * Returns "" for null; otherwise each byte becomes uppercase hex.
     */
    private static String bytesToHex(byte[] bytes) {
        if (bytes != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 255 stops sign extension: byte -1 becomes 255, giving "ff" and then
                // "FF".
                String temp = Integer.toHexString(bytes[i] & 255);
                if (temp.length() == 1) {
                    temp = "" + temp;
                }
                sb.append(temp.toUpperCase());
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * Five entries; the session id is whatever the CaptchaParams currently holds.
     */
    public static Map buildDeviceParams(final CaptchaParams captchaParams) {
        Map params = new HashMap(5);
        params.put(decodeBase64Xor(""), captchaParams.getSessionId());
        params.put(decodeText("", 76), captchaParams.getToken());
        params.put(decodeText("", 62), decodeText("", 60));
        params.put(decodeBase64Xor(""), decodeBase64Xor(""));
        params.put(decodeBase64Xor(""), captchaParams.getImageUrl());
        return params;
    }

    public static String decodeText(String encryptedHex, int keyInt) {

        try {
            // Uses the same chained-XOR scheme as BehaviorReporter.decodeText but with different
            // constants; keyInt 48 gives 48 ^ 0x71 = 0x41.
            byte keyByte = (byte) (keyInt ^ 0x71);
            int keyLen = encryptedHex.length() / 2;
            char[] encryptedChars = encryptedHex.toCharArray();
            byte[] value = new byte[keyLen];

            // Convert hex to byte array
            for (int i = 0; i < keyLen; i++) {
                int high = "".indexOf(encryptedChars[i * 2]) << 4;
                int low = "".indexOf(encryptedChars[i * 2 + 1]);
                value[i] = (byte) (high | low);
            }

            // First byte: XOR key only
            value[0] = (byte) (value[0] ^ 0x18);

            // Remaining bytes: XOR with previous cipher byte and key
            byte previousByte = value[0];
            for (int i = 1; i < keyLen; i++) {
                byte currentOriginal = value[i];
                // As in BehaviorReporter, previousByte for i = 1 is the decoded first byte, and
                // after that it is the raw preceding byte.
                value[i] = (byte) (previousByte ^ value[i] ^ keyByte);
                previousByte = currentOriginal;
            }

            return new String(value, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Base64-decodes the input and XORs it with a repeating key. Returns null on any exception.
     */
    public static String decodeBase64Xor(String base64Data) {
        try {
            byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
            int dataLen = bytes.length;
            byte[] key = "".getBytes();
            int keyLen = key.length;

            // Simple repeating XOR with key
            for (int i = 0; i < dataLen; i++) {
                int dataIdx = i;
                int keyIdx = dataIdx % keyLen;
                bytes[dataIdx] ^= key[keyIdx];
            }

            return new String(bytes, "");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Maps 2 to 4, 3 to 2, 4 to 3 and 5 to 5; every other value gives 1.
     */
    private static int mapCode(int eventType) {
        final int TYPE_START = 2;
        final int TYPE_END = 3;
        final int TYPE_DATA = 4;
        final int TYPE_LONG = 5;

        switch (eventType) {
            case TYPE_START:
                return 4;
            case TYPE_END:
                return 2;
            case TYPE_DATA:
                return 3;
            case TYPE_LONG:
                return 5;
        }
        return 1;
    }

}
