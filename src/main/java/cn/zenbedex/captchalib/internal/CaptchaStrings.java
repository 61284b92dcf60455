/*
 * Provides shared text constants and a few integer codes, decoding each text once as the class is
 * initialised. CaptchaParams.serialize reads TEXT_LABEL and TEXT_BUTTON, and these are not
 * compile-time constants, so reading them triggers this class's initialisation if nothing has done
 * so earlier.
 */
package cn.zenbedex.captchalib.internal;

import android.util.Base64;

public class CaptchaStrings {

    public static final int CODE_6000 = 6000;
    public static final int CODE_5000 = 5000;
    public static final int CODE_3000 = 3000;
    public static final int CODE_4000 = 4000;
    /**
     * CODE_6000_ALT has the same value as CODE_6000, so the two cannot both label cases in one
     * switch.
     */
    public static final int CODE_6000_ALT = 6000;

    public static final String TEXT_HEADER = decodeText("", 120);
    public static final String TEXT_BODY = decodeBase64Xor("");
    public static final String TEXT_TITLE = decodeBase64Xor("");
    public static final String TEXT_HINT = decodeText("", 113);
    public static final String TEXT_LABEL = decodeText("", 35);
    public static final String TEXT_PROMPT = decodeText("", 92);
    public static final String TEXT_BUTTON = decodeBase64Xor("");
    public static final String TEXT_FOOTER = decodeText("", 6);
    public static final String TEXT_NOTE = decodeText("", 21);
    public static final String TEXT_WARNING = decodeBase64Xor("");
    public static final String TEXT_ERROR = decodeText("", 9);
    public static final String TEXT_SUCCESS = decodeBase64Xor("");
    public static final String TEXT_EMPTY = decodeText("", 0);
    /**
     * TEXT_ALIAS is the same String object as TEXT_ERROR and must stay declared after it.
     */
    public static final String TEXT_ALIAS = TEXT_ERROR;

    public static final String TEXT_SUFFIX = decodeText("", 38);
    public static final String TEXT_ICON = decodeText(
            "", 22);

    /**
     * The key is seed XOR 101 and the first byte is masked with 85; seed 0, as TEXT_EMPTY uses,
     * leaves the key at 101.
     */
    public static String decodeText(String input, int seed) {
        try {
            byte xorKey = (byte) (seed ^ 101);
            byte[] data = new byte[input.length() / 2];
            char[] chars = input.toCharArray();
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) ("".indexOf(chars[i * 2]) << 4
                        | "".indexOf(chars[i * 2 + 1]));
            }
            data[0] = (byte) (data[0] ^ 85);
            byte prev = data[0];
            for (int i = 1; i < data.length; i++) {
                byte curr = (byte) data[i];
                data[i] = (byte) (data[i] ^ prev ^ xorKey);
                prev = curr;
            }
            return new String(data, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A failed decode returns null silently, so a constant built from it is null.
     */
    public static String decodeBase64Xor(String input) {
        try {
            byte[] data = Base64.decode(input, Base64.DEFAULT);
            int len = data.length;
            byte[] key = "".getBytes();
            int keyLen = key.length;
            for (int i = 0; i < len; i++) {
                data[i] = (byte) (data[i] ^ key[i % keyLen]);
            }
            return new String(data, "");
        } catch (Exception e) {
            return null;
        }
    }
}
