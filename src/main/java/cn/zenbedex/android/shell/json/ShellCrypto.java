/*
 * Shrinks a JSON payload when its estimated encoded size reaches a limit. compact estimates the
 * size from the string length. At or above the limit it parses an array kept under one key,
 * removes a field from each object element and writes the array back. Only when strictly above the
 * limit does it also drop another top-level key. The key names come from decode.
 */
package cn.zenbedex.android.shell.json;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShellCrypto {

    /**
     * Uses the same chained-XOR hex scheme, with key count ^ 0x15 and 0x11 as the mask for the
     * first byte. It returns "" on failure.
     */
    private static String decode(String str, int count) {
        try {
            int bLen = str.length() / 2;
            char[] chars = str.toCharArray();
            byte[] bytes = new byte[bLen];
            for (int i = 0; i < bLen; i++) {
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[i * 2]) << 4 | "0123456789abcdef"
                        .indexOf(chars[i * 2 + 1]));
            }
            byte key = (byte) (count ^ 0x15);

            bytes[0] ^= 0x11;

            byte b = bytes[0];
            for (int i = 1; i < bLen; i++) {
                bytes[i] ^= b ^ key;
                b = bytes[i];
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 数据超过指定大小时，移除数组各元素中的指定字段以减小data大小
     *
     * @param jsonObj data数据
     * @param maxSize 指定大小
     * @return data的json格式
     */
    public static String compact(JSONObject jsonObj, int maxSize) {
        // The 4/3 factor estimates Base64 growth. Multiplying first keeps the ratio exact under
        // integer division: 300 chars give 4*300/3 = 400.
        int curSize = 4 * jsonObj.toString().length() / 3;
        if (curSize >= maxSize) {
            String key = decode("7c2f25", 36);
            // optString returns the JSON text even when the value is stored as a JSONArray, so the
            // array is parsed into a separate copy.
            String arrayStr = jsonObj.optString(key);
            if (TextUtils.isEmpty(arrayStr)) return jsonObj.toString();

            JSONArray array;
            try {
                array = new JSONArray(arrayStr);
            } catch (JSONException e) {
                // 解析失败时原样返回
                return jsonObj.toString();
            }

            // Elements that are not objects are skipped.
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                if (json != null) {
                    json.remove(decode("631e0d1b1508", 28));
                }
            }

            try {
                // This put is needed because the edits were made to the parsed copy; if it fails,
                // the original value stays.
                jsonObj.put(decode("7c212b", 42), array);
            } catch (JSONException e) {
                // do nothing
            }
            // The size measured before stripping is used here. With maxSize 400, 300 chars (400)
            // are only stripped, while 303 chars (404) also lose this key.
            if (curSize > maxSize) jsonObj.remove(decode("7c5d57", 86));
        }
        return jsonObj.toString();
    }
}
