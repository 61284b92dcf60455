package com.lorsalin.coin.sdk;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Writes the tagged fields of a ProtoMessage: each value is a head (tag and type; one byte for
 * tags below 15, else a second byte with the tag) and then the value, big-endian. Integers take
 * the smallest of the 1, 2, 4 and 8 byte types, and zero takes no bytes at all. A map is its
 * size (tag 0) followed by each key (tag 0) and value (tag 1).
 */
public final class ProtoWriter {

    static final int INT1 = 0, INT2 = 1, INT4 = 2, INT8 = 3, FLOAT = 4, DOUBLE = 5, STRING1 = 6, STRING4 = 7;
    static final int MAP = 8, LIST = 9, STRUCT_BEGIN = 10, STRUCT_END = 11, ZERO = 12, SIMPLE_LIST = 13;

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    private void head(int type, int tag) {
        if (tag < 15) {
            out.write(tag << 4 | type);
        } else {
            out.write(0xF0 | type);
            out.write(tag);
        }
    }

    private void bytes(ByteBuffer buffer) {
        out.write(buffer.array(), 0, buffer.position());
    }

    public void write(byte value, int tag) {
        if (value == 0) {
            head(ZERO, tag);
        } else {
            head(INT1, tag);
            out.write(value);
        }
    }

    public void writeInt(int value, int tag) {
        if (value >= Short.MIN_VALUE && value <= Short.MAX_VALUE) {
            if (value >= Byte.MIN_VALUE && value <= Byte.MAX_VALUE) {
                write((byte) value, tag);
            } else {
                head(INT2, tag);
                bytes(ByteBuffer.allocate(2).putShort((short) value));
            }
        } else {
            head(INT4, tag);
            bytes(ByteBuffer.allocate(4).putInt(value));
        }
    }

    public void write(long value, int tag) {
        if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
            writeInt((int) value, tag);
        } else {
            head(INT8, tag);
            bytes(ByteBuffer.allocate(8).putLong(value));
        }
    }

    public void writeFloat(float value, int tag) {
        head(FLOAT, tag);
        bytes(ByteBuffer.allocate(4).putFloat(value));
    }

    public void writeString(String value, int tag) {
        byte[] text = value.getBytes(StandardCharsets.UTF_8);
        if (text.length > 255) {
            head(STRING4, tag);
            bytes(ByteBuffer.allocate(4).putInt(text.length));
        } else {
            head(STRING1, tag);
            out.write(text.length);
        }
        out.write(text, 0, text.length);
    }

    /** A null map is written as an empty one. */
    public void write(Map<?, ?> map, int tag) {
        head(MAP, tag);
        writeInt(map == null ? 0 : map.size(), 0);
        if (map != null) {
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                writeObject(entry.getKey(), 0);
                writeObject(entry.getValue(), 1);
            }
        }
    }

    private void writeObject(Object value, int tag) {
        if (value instanceof String) {
            writeString((String) value, tag);
        } else if (value instanceof Map) {
            write((Map<?, ?>) value, tag);
        } else if (value instanceof Float) {
            writeFloat((Float) value, tag);
        } else if (value instanceof Number) {
            write(((Number) value).longValue(), tag);
        } else if (value instanceof Boolean) {
            write((byte) ((Boolean) value ? 1 : 0), tag);
        } else {
            throw new IllegalArgumentException("cannot write " + value);
        }
    }
}
