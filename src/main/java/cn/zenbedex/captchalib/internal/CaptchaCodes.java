/*
 * Maps integer status codes to message strings. Each text is decoded once, when the class loads,
 * by running one of the two static decoders on its literal, and getText then only selects one of
 * those cached values through a switch, so lookups do no decoding. Codes that share a message fall
 * through to the same case, and any code not listed, such as CODE_PARSE, gets TEXT_DEFAULT.
 */
package cn.zenbedex.captchalib.internal;

import android.util.Base64;

public class CaptchaCodes {

    /**
     * Public code values; several distinct codes select the same text in getText, so a code's
     * value, not its name, decides which message it gets.
     */
    public static final int CODE_INIT = 1001;
    public static final int CODE_VERIFY = 2001;
    public static final int CODE_IMAGE_LOAD = 2112;
    public static final int CODE_TOKEN = 2202;
    public static final int CODE_CLOSE = 4000;
    public static final int CODE_JSON = 3001;
    public static final int CODE_FILE_PATH = 3002;
    public static final int CODE_STORAGE = 3003;
    public static final int CODE_SDK_ALT = 9004;
    public static final int CODE_SDK_TAG = 9003;
    public static final int CODE_COMPLETE = 2702;
    public static final int CODE_IMAGE_ALT = 2116;
    public static final int CODE_HINT = 2111;
    public static final int CODE_ANSWER_B = 9002;
    public static final int CODE_IMAGE_B = 2115;
    public static final int CODE_ANSWER_A = 2602;
    public static final int CODE_PARSE = 503;
    public static final int CODE_FONT = 2114;
    public static final int CODE_LOAD = 2100;
    public static final int CODE_TRACE_D = 2604;
    public static final int CODE_RESULT = 2600;
    public static final int CODE_TRACE_E = 2605;
    public static final int CODE_AUDIO = 2113;
    public static final int CODE_SESSION = 2101;
    public static final int CODE_TRACE_C = 2603;
    public static final int CODE_TRACE_A = 2601;
    public static final int CODE_SDK_NAME = 9001;
    public static final int CODE_SESSION_ALT = 2102;

    /**
     * A decode that throws leaves its field null, and getText then returns null for every code
     * mapped to that field.
     */
    private static final String TEXT_CLOSE = decodeText("", 37);
    private static final String TEXT_SDK_NAME = decodeBase64Xor("");
    private static final String TEXT_SDK_TAG = decodeText("", 77);
    private static final String TEXT_ALT = decodeText(
            "", 38);
    private static final String TEXT_DEFAULT = decodeBase64Xor("");
    private static final String TEXT_SESSION = decodeBase64Xor("");
    private static final String TEXT_EMPTY = decodeBase64Xor("");
    private static final String TEXT_RESULT = decodeText(
            "", 53);
    private static final String TEXT_INIT = decodeBase64Xor("");
    private static final String TEXT_JSON = decodeText("", 31);
    private static final String TEXT_TOKEN = decodeBase64Xor("");
    private static final String TEXT_STORAGE = decodeText(
            "", 17);
    private static final String TEXT_IMAGE = decodeText("", 27);
    private static final String TEXT_NONE = decodeBase64Xor("");
    /**
     * These two reuse earlier fields and must stay declared after TEXT_DEFAULT and TEXT_INIT,
     * since referring to those fields by simple name before their declaration is an illegal
     * forward reference.
     */
    private static final String TEXT_AUDIO = TEXT_DEFAULT;
    private static final String TEXT_FONT = TEXT_INIT;

    /**
     * Returns the cached text for a code; adding a code means adding a case here, otherwise it
     * falls into the default branch.
     */
    public static String getText(int code) {
        switch (code) {
            case CODE_INIT:
                return TEXT_INIT;
            case CODE_VERIFY:
            case CODE_LOAD:
            case CODE_SESSION:
            case CODE_SESSION_ALT:
                return TEXT_SESSION;
            case CODE_IMAGE_LOAD:
                return TEXT_NONE;
            case CODE_AUDIO:
                return TEXT_AUDIO;
            case CODE_FONT:
                return TEXT_FONT;
            case CODE_IMAGE_B:
            case CODE_IMAGE_ALT:
                return TEXT_IMAGE;
            case CODE_CLOSE:
                return TEXT_CLOSE;
            case CODE_JSON:
                return TEXT_JSON;
            case CODE_FILE_PATH:
                return TEXT_TOKEN;
            case CODE_STORAGE:
                return TEXT_STORAGE;
            // Mapping goes by value, not by name: CODE_SDK_ALT and CODE_ANSWER_B both yield
            // TEXT_SDK_TAG, while CODE_SDK_TAG yields TEXT_ALT.
            case CODE_SDK_ALT:
                return TEXT_SDK_TAG;
            case CODE_SDK_TAG:
                return TEXT_ALT;
            case CODE_COMPLETE:
                return TEXT_EMPTY;
            case CODE_HINT:
                return TEXT_IMAGE;
            case CODE_ANSWER_B:
                return TEXT_SDK_TAG;
            case CODE_TRACE_D:
            case CODE_TRACE_E:
            case CODE_TRACE_C:
            case CODE_TRACE_A:
            case CODE_ANSWER_A:
                return TEXT_EMPTY;
            case CODE_RESULT:
                return TEXT_RESULT;
            case CODE_SDK_NAME:
                return TEXT_SDK_NAME;
            // Any unlisted code, including CODE_PARSE (503), lands here.
            default:
                return TEXT_DEFAULT;
        }
    }

    /**
     * Turns pairs of characters into bytes by looking each character up in a digit table, high
     * nibble first, so an input of length n gives n/2 bytes and an odd trailing character is
     * ignored.
     */
    public static String decodeText(String input, int seed) {
        try {
            // The key byte is seed XOR 61; for example, seed 37 gives 24.
            byte xorKey = (byte) (seed ^ 61);
            byte[] data = new byte[input.length() / 2];
            char[] chars = input.toCharArray();
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) ("".indexOf(chars[i * 2]) << 4
                        | "".indexOf(chars[i * 2 + 1]));
            }
            // The first byte is unmasked with a fixed value only, without the seed key.
            data[0] = (byte) (data[0] ^ 46);
            // prev holds each byte as it was before unmasking, so byte i is XORed with the
            // still-encoded byte i-1 and the key; feeding back the decoded value instead would
            // change every byte after the first.
            byte prev = data[0];
            for (int i = 1; i < data.length; i++) {
                byte curr = (byte) data[i];
                data[i] = (byte) (data[i] ^ prev ^ xorKey);
                prev = curr;
            }
            return new String(data, "");
        } catch (Exception e) {
            // Any exception, such as an unknown charset name or an index past the array, is
            // printed and turned into a null result instead of being thrown.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes the input, then XORs byte i with key[i % keyLen], so with a 5-byte key, byte
     * 5 reuses key[0].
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
            // Unlike decodeText, a failure here returns null without printing anything.
            return null;
        }
    }
}
