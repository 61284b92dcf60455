/*
 * Holds an integer type tag with a byte array; fromType makes a chunk of the given type over the
 * shared zero-length EMPTY array.
 */
package com.lorsalin.coin.sdk;

public final class ByteChunk {

    public static final byte[] EMPTY = new byte[0];

    public final int type;
    public final byte[] data;

    public ByteChunk(int type, byte[] data, int startIndex, int byteCount) {
        this.type = type;
        this.data = data;
    }

    public static ByteChunk fromType(int indexCount) {
        return new ByteChunk(indexCount, EMPTY, 0, 0);
    }
}
