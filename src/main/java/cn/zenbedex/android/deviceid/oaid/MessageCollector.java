/*
 * Base for ID providers that supplies a context, a config and a list of diagnostic messages to
 * subclasses. getMessages joins the messages into one newline-terminated string, or returns null
 * when none were added. Vaid, udid and extra default to null, so subclasses must still supply
 * oaid, aaid, start and isSupported. Some text is stored hex-encoded and is turned back into a
 * string by decode at runtime.
 */
package cn.zenbedex.android.deviceid.oaid;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class MessageCollector implements IdProvider {
    protected Context context;
    protected ServiceConfig config;
    /**
     * Raw list whose entries are always Strings, because both addMessage overloads add only
     * strings; getMessages depends on this when it casts.
     */
    private List messages = new ArrayList();

    static {
        decode("62534a48475e", 116);
    }

    public MessageCollector(Context context, ServiceConfig config) {
        this.context = context;
        this.config = config;
    }

    /**
     * Reads each pair of lowercase hex digits as one byte. It XORs the first byte with a fixed
     * constant and each later byte with the previous decoded byte and a mask derived from key,
     * then reads the bytes as UTF-8. Any exception, such as an empty input that leaves no first
     * byte, makes it return an empty string.
     */
    private static String decode(String encoded, int key) {
        try {
            byte mask = (byte) (key ^ 57);
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];

            byte previous;
            for (int i = 0; i < length; ++i) {
                key = i << 1;
                previous = (byte) ("0123456789abcdef".indexOf(chars[key]) << 4);
                bytes[i] = (byte) (previous | "0123456789abcdef".indexOf(chars[key + 1]));
            }

            byte current = (byte) (bytes[0] ^ 53);
            bytes[0] = current;
            previous = current;

            for (int i = 1; i < length; ++i) {
                current = (byte) (bytes[i] ^ previous ^ mask);
                bytes[i] = current;
                previous = current;
            }

            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public String getVaid() {
        return null;
    }

    @Override
    public String getUdid() {
        return null;
    }

    @Override
    public String getExtra() {
        return null;
    }

    @Override
    public String getMessages() {
        StringBuilder builder = new StringBuilder();

        for (Object item : this.messages) {
            String message = (String) item;
            builder.append(message);
            builder.append('\n');
        }

        String result = builder.toString();
        return TextUtils.isEmpty(result) ? null : result;
    }

    public final void addMessage(Exception e) {
        // The exception's string form is appended after a decoded prefix.
        this.messages.add(decode("706345584b5a43585f0a44", 103) + e);
    }

    public final void addMessage(String message) {
        this.messages.add(message);
    }
}
