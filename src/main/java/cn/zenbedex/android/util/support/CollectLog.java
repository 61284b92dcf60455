package cn.zenbedex.android.util.support;

import android.util.Log;

/**
 * 采集模块日志输出
 */
public final class CollectLog {

    // 解码十六进制形式的混淆字符串
    private static String decode(String input, int key) {
        // Returns an empty string on any failure, so callers never get null from this method.
        String result = "";
        try {
            int len = input.length() / 2;
            int seed = 61;
            byte[] data = new byte[len];
            char[] chars = input.toCharArray();

            for (int i = 0; i < len; i++) {
                data[i] = (byte) ((("0123456789abcdef").indexOf(chars[i * 2]) << 4) | ("0123456789abcdef").indexOf(chars[i * 2 + 1]));
            }

            // Only the low 8 bits of key matter after the XOR and the byte cast.
            byte mask = (byte) (key ^ 51);
            data[0] = (byte) (data[0] ^ seed);
            byte prev = data[0];

            // Each byte depends on the already decoded byte before it, so the loop must run in
            // order from index 1.
            for (int i = 1; i < data.length; i++) {
                data[i] = (byte) (data[i] ^ prev ^ mask);
                prev = data[i];
            }

            result = new String(data, "UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    static {
        decode("69141f110f1313", 55);
    }

    public static void init() {
    }

    /**
     * 采集模块错误信息输出
     *
     * @param msg 待输出的信息
     */
    public static void logError(String msg) {
        // The tag is decoded again on every call.
        Log.e(decode("690c0709170b0b", 47), msg);
    }

    /**
     * 采集内部可输出信息
     *
     * @param msg 日志
     */
    public static void logInfo(String msg) {
        Log.i(decode("69101b150b1717", 51), msg);
    }

}
