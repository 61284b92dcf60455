/*
 * Captures identifier values from an IdProvider, or just an extra string, together with a
 * timestamp, and serializes them into a nested JSON object. JSON field names are produced at call
 * time by decode. toJson builds output only when isEmpty finds a populated value, while hasAny
 * checks only the first three fields.
 */
package cn.zenbedex.android.deviceid;

import android.text.TextUtils;

import cn.zenbedex.android.deviceid.oaid.IdProvider;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportInfo {
    public String first;
    private String second;
    private String third;
    private String fourth;
    public String fifth;
    private String sixth;
    private long timestamp;

    /**
     * Reads each provider getter once, so later changes in the provider do not reach this
     * instance.
     */
    private ReportInfo(IdProvider provider, long currentTimeMillis) {
        this.first = provider.getOaid();
        this.second = provider.getVaid();
        this.third = provider.getAaid();
        this.fourth = provider.getUdid();
        this.fifth = provider.getMessages();
        this.sixth = provider.getExtra();
        this.timestamp = currentTimeMillis;
    }

    /**
     * Leaves first through fifth null, so for instances built this way isEmpty depends only on
     * sixth.
     */
    private ReportInfo(String sixth, long timestamp) {
        this.sixth = sixth;
        this.timestamp = timestamp;
    }

    static ReportInfo of(IdProvider provider, long currentTimeMillis) {
        return new ReportInfo(provider, currentTimeMillis);
    }

    static ReportInfo of(String sixth, long timestamp) {
        return new ReportInfo(sixth, timestamp);
    }

    // Decodes a hex string XOR-chained with the given key; returns "" on failure.
    private static String decode(String data, int len) {
        String pattern = "0123456789abcdef";
        String key = "";

        try {
            int bytes = data.length() / 2;
            char[] array = data.toCharArray();

            byte[] bs = new byte[bytes];
            for (int i = 0; i < bytes; i++) {
                bs[i] = (byte) ((pattern.indexOf(array[i * 2]) << 4) | (pattern.indexOf(array[i * 2 + 1])));
            }

            // The key comes from len; for example, len 0x0A gives k 0, which leaves only the
            // chaining with the previous byte.
            int k = (byte) (len ^ 0x0A);
            // Only the first byte is unmasked with a fixed constant; each later byte is XORed with
            // the already-decoded previous byte and k, so bytes must be decoded strictly in order.
            bs[0] = (byte) (bs[0] ^ 0x15);

            byte before = bs[0];
            for (int i = 1; i < bytes; i++) {
                byte bf = (byte) (before ^ bs[i] ^ k);
                bs[i] = bf;
                before = bs[i];
            }

            key = new String(bs, "UTF-8");
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        return key;
    }

    public final JSONObject toJson() {
        // An empty report yields null, as does a JSONException, so callers must handle null.
        if (!isEmpty()) {
            try {
                JSONObject reportInfo = new JSONObject();

                reportInfo.put(decode("7a6e686d", 106), this.first);
                reportInfo.put(decode("743e3633", 52), this.second);
                reportInfo.put(decode("630a1510", 23), this.third);
                reportInfo.put(decode("774c4f5356", 86), this.fourth);
                reportInfo.put(decode("637c786e75696e", 101), this.fifth);
                reportInfo.put(decode("782c3224362226", 46), this.sixth);
                reportInfo.put(decode("612a333f111b2b30", 61), this.timestamp);

                // Wraps the populated object under a single key in an outer object.
                JSONObject base = new JSONObject();
                base.put(decode("78797d7d", 122), reportInfo);

                return base;
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    final boolean isEmpty() {
        // Ignores fourth and timestamp; the first three fields count as empty only when null,
        // while fifth and sixth also treat "" as empty.
        return this.first == null && this.second == null && this.third == null && TextUtils.isEmpty(this.fifth) && TextUtils.isEmpty(this.sixth);
    }

    /**
     * True if any of the first three fields is non-null, even if that value is an empty string.
     */
    final boolean hasAny() {
        return this.first != null || this.second != null || this.third != null;
    }
}
