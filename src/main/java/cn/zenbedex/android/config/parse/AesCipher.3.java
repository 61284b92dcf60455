package cn.zenbedex.android.config.parse;

import cn.zenbedex.android.config.Token.FieldId;
import cn.zenbedex.android.config.Token;
import cn.zenbedex.android.shell.common.DeviceHelper;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class AesCipher implements Serializable {
    @FieldId(id = 86)
    private Entry entry86;
    @FieldId(id = 68)
    private Entry entry68;
    @FieldId(id = 31)
    private Entry entry31;
    @FieldId(id = 14)
    private Entry entry14;
    @FieldId(id = 121)
    private Entry entry121;
    @FieldId(id = 21)
    private Entry slot6;
    @FieldId(id = 69)
    private Entry entry69;
    @FieldId(id = 74)
    private Entry entry74;
    @FieldId(id = 87)
    private Entry entry87;
    @FieldId(id = 49)
    private Entry entry49;
    @FieldId(id = 85)
    private Entry entry85;

    /**
     * Builds a copy typed 3 (int) that keeps raw and valid. A null or non-numeric value gives -1,
     * so -1 cannot be told apart from a stored -1.
     */
    private static Entry parseIntEntry(Entry org) {
        Entry e = new Entry();
        e.raw = org.raw;
        e.valid = org.valid;
        e.type = 3;
        try {
            e.value = Integer.parseInt((String) org.value);
        } catch (Throwable thr) {
            e.value = -1;
        }
        return e;
    }

    /**
     * Decodes a hex string in which each byte is chained by XOR with the previous one.
     * The key argument is not used by the decoding.
     */
    private static String unscramble(String input, int key) {
        try {
            int length = input.length() / 2;
            char[] chars = input.toCharArray();
            byte[] bytes = new byte[length];
            // Each byte is built from two lowercase hex digits, so an odd trailing character is
            // ignored. Empty input makes bytes[0] throw, and the catch returns "".
            for (int i = 0; i < length; i++) {
                int pos = i << 1;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            // Decoding is chained: each byte is XORed with the already decoded previous byte, so
            // bytes must be processed strictly in order from the first.
            bytes[0] = (byte) (bytes[0] ^ 1);
            byte pre = bytes[0];
            for (int i = 1; i < length; i++) {
                bytes[i] = (byte) (pre ^ bytes[i] ^ 0x59);
                pre = bytes[i];
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Always returns exactly slotCount entries keyed 0..slotCount-1, each starting invalid with
     * type 2 and a null value.
     */
    private static Map parseSlots(Token.SlotKey accessor, int slotCount) {
        Map mapResult = new HashMap();
        for (int i = 0; i < slotCount; i++) {
            Entry p = new Entry();
            p.valid = false;
            p.type = 2;
            mapResult.put(Integer.valueOf(i), p);
        }
        int i = 0;
        try {
            // A negative limit keeps trailing empty fields, so "a,," style input still counts
            // every slot. If the count differs from slotCount, every entry stays invalid.
            String[] entries = ((String) accessor.getValue()).split(unscramble("5d5b5b5b", 63), -2);
            if (entries.length != slotCount) {
                return mapResult;
            }
            for (int j = 0; j < slotCount; j++) {
                Entry p = (Entry) mapResult.get(Integer.valueOf(j));
                p.value = entries[j];
                p.valid = true;
                mapResult.put(Integer.valueOf(j), p);
            }
        } catch (Throwable thr) {
            // i is never advanced before this point, so every slot is marked invalid and gets the
            // same stack trace.
            for (; i < slotCount; i++) {
                Entry p = (Entry) mapResult.get(Integer.valueOf(i));
                p.valid = false;
                p.raw = DeviceHelper.stackTraceOf(thr).toString();
                mapResult.put(Integer.valueOf(i), p);
            }
        }
        return mapResult;
    }

    /**
     * Long counterpart of parseIntEntry (type 4). A null or unparsable value yields -1L.
     */
    private static Entry parseLong(Entry org) {
        Entry e = new Entry();
        e.raw = org.raw;
        e.valid = org.valid;
        e.type = 4;
        try {
            e.value = Long.parseLong((String) org.value);
        } catch (Throwable thr) {
            e.value = -1L;
        }
        return e;
    }

    /**
     * The type follows the runtime class: Boolean 1, Integer 3, Long 4, anything else (including
     * null) 2.
     */
    private static Entry readEntry(Token.SlotKey accessor) {
        Entry e = new Entry();
        try {
            e.value = accessor.getValue();
            e.valid = true;
            if (e.value instanceof Boolean) {
                e.type = 1;
            } else if (e.value instanceof Integer) {
                e.type = 3;
            } else if (e.value instanceof Long) {
                e.type = 4;
            } else {
                e.type = 2;
            }
        } catch (Throwable thr) {
            e.valid = false;
            e.raw = DeviceHelper.stackTraceOf(thr).toString();
        }
        return e;
    }

    public final void load(Token.SlotKey slotKey) {
        this.loaded = readEntry(slotKey);
    }

    public final void loadSlots(Token.SlotKey accessor) {
        // Thirteen fields are parsed, but only indices 5-10 and 12 are kept.
        Map mval = parseSlots(accessor, 13);
        this.slot5 = (Entry) mval.get(5);
        this.slot6 = (Entry) mval.get(6);
        this.slot7 = (Entry) mval.get(7);
        this.slot8 = (Entry) mval.get(8);
        this.slot9 = (Entry) mval.get(9);
        this.slot10 = (Entry) mval.get(10);
        this.slot12 = (Entry) mval.get(12);
    }
}
