package com.lorsalin.coin.sdk;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads what ProtoWriter writes. Fields are read in rising tag order; a field of a lower tag that
 * is not asked for is skipped. A missing field gives the default, or throws when it is required.
 */
public final class ProtoReader {

    private final ByteBuffer in;
    private int type;

    public ProtoReader(byte[] data) {
        in = ByteBuffer.wrap(data);
    }

    /** Moves to the field with this tag and reads its head; false when there is none. */
    private boolean find(int tag, boolean required) {
        while (in.hasRemaining()) {
            int mark = in.position();
            int head = in.get() & 0xFF;
            int fieldTag = head >> 4 == 15 ? in.get() & 0xFF : head >> 4;
            type = head & 0x0F;
            if (fieldTag == tag && type != ProtoWriter.STRUCT_END) {
                return true;
            }
            if (fieldTag > tag || type == ProtoWriter.STRUCT_END) {
                in.position(mark);
                break;
            }
            skip(type);
        }
        if (required) {
            throw new IllegalStateException("required field " + tag + " is missing");
        }
        return false;
    }

    private void skip(int fieldType) {
        switch (fieldType) {
            case ProtoWriter.INT1: in.get(); break;
            case ProtoWriter.INT2: in.getShort(); break;
            case ProtoWriter.INT4: case ProtoWriter.FLOAT: in.getInt(); break;
            case ProtoWriter.INT8: case ProtoWriter.DOUBLE: in.getLong(); break;
            case ProtoWriter.STRING1: in.position(in.position() + (in.get() & 0xFF)); break;
            case ProtoWriter.STRING4: in.position(in.position() + in.getInt()); break;
            case ProtoWriter.MAP: case ProtoWriter.LIST: {
                int count = readInt(0, 0, true) * (fieldType == ProtoWriter.MAP ? 2 : 1);
                for (int i = 0; i < count; i++) {
                    skipField();
                }
                break;
            }
            case ProtoWriter.STRUCT_BEGIN: {
                int head;
                do {
                    head = in.get(in.position()) & 0x0F;
                    skipField();
                } while (head != ProtoWriter.STRUCT_END);
                break;
            }
            case ProtoWriter.SIMPLE_LIST: {
                in.get();
                in.position(in.position() + readInt(0, 0, true));
                break;
            }
            default: break;
        }
    }

    private void skipField() {
        int head = in.get() & 0xFF;
        if (head >> 4 == 15) {
            in.get();
        }
        skip(head & 0x0F);
    }

    private long number() {
        switch (type) {
            case ProtoWriter.ZERO: return 0;
            case ProtoWriter.INT1: return in.get();
            case ProtoWriter.INT2: return in.getShort();
            case ProtoWriter.INT4: return in.getInt();
            case ProtoWriter.INT8: return in.getLong();
            default: throw new IllegalStateException("type " + type + " is no integer");
        }
    }

    public long read(long value, int tag, boolean required) {
        return find(tag, required) ? number() : value;
    }

    public boolean read(boolean value, int tag, boolean required) {
        return find(tag, required) ? number() != 0 : value;
    }

    public int readInt(int value, int tag, boolean required) {
        return find(tag, required) ? (int) number() : value;
    }

    public float readFloat(float value, int tag, boolean required) {
        if (!find(tag, required)) {
            return value;
        }
        return type == ProtoWriter.ZERO ? 0f : in.getFloat();
    }

    public String readString(int tag, boolean required) {
        if (!find(tag, required)) {
            return null;
        }
        byte[] text = new byte[type == ProtoWriter.STRING4 ? in.getInt() : in.get() & 0xFF];
        in.get(text);
        return new String(text, StandardCharsets.UTF_8);
    }

    /**
     * A value of the template's kind: a map takes its key and value kinds from the template's
     * first entry; null when an optional field is missing.
     */
    public Object read(Object template, int tag, boolean required) {
        if (template instanceof String) {
            return readString(tag, required);
        }
        if (template instanceof Float) {
            return readFloat((Float) template, tag, required);
        }
        if (template instanceof Integer) {
            return readInt((Integer) template, tag, required);
        }
        if (template instanceof Long) {
            return read((long) (Long) template, tag, required);
        }
        if (!(template instanceof Map) || !find(tag, required)) {
            return null;
        }
        Map.Entry<?, ?> kinds = ((Map<?, ?>) template).entrySet().iterator().next();
        Map<Object, Object> map = new HashMap<>();
        int size = readInt(0, 0, true);
        for (int i = 0; i < size; i++) {
            Object key = read(kinds.getKey(), 0, true);
            map.put(key, read(kinds.getValue(), 1, true));
        }
        return map;
    }
}
