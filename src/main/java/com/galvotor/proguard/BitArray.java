/*
 * Growable sequence of bits packed into ints, used as an append-only buffer. Bit i lives in word
 * i/32, at position i mod 32 counted from the least significant end. Every append calls
 * ensureCapacity first and then ORs the bits in, which depends on the words past size still being
 * zero. size counts the valid bits, and bits.length*32 is the capacity.
 */
package com.galvotor.proguard;

import java.util.Arrays;

/**
 * 位数组
 */
public final class BitArray implements Cloneable {

    public int[] bits;
    public int size;

    public static final int[] EMPTY = new int[0];

    public BitArray() {
        size = 0;
        bits = EMPTY;
    }

    /**
     * Rounds up to whole bytes, for example 9 bits need 2 bytes.
     */
    public int sizeInBytes() {
        return (size + 7) / 8;
    }

    /**
     * No check against size is made; an index beyond the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public boolean get(int i) {
        return (bits[i / 32] & 1 << (i & 0x1F)) != 0;
    }

    @Override
    public Object clone() {
        // The word array is copied, so the clone and the original change independently.
        return new BitArray(bits.clone(), size);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BitArray)) {
            return false;
        }
        BitArray other = (BitArray) o;
        // Arrays.equals also compares array lengths, so two arrays with equal bits but different
        // capacities compare unequal.
        return size == other.size && Arrays.equals(bits, other.bits);
    }

    @Override
    public int hashCode() {
        return 31 * size + Arrays.hashCode(bits);
    }

    @Override
    public String toString() {
        // Puts a space before each group of 8 bits, for example bits 1,1,0,0,1,0,0,0,0,1 print as
        // " XX..X... .X".
        StringBuilder result = new StringBuilder(size + (size / 8) + 1);
        for (int i = 0; i < size; i++) {
            if ((i & 0x07) == 0) {
                result.append(' ');
            }
            result.append(get(i) ? 'X' : '.');
        }
        return result.toString();
    }


    public final void ensureCapacity(int size) {
        if (size > bits.length * 32) {
            // Grows to about 4/3 of the request; for example, 33 bits with one word gives
            // ceil(33/0.75)=44 bits, which is 2 words.
            int newSize = (int) Math.ceil(size / 0.75f);
            int newBits = (newSize + 31) / 32;
            int[] temp = new int[newBits];
            System.arraycopy(bits, 0, temp, 0, bits.length);
            bits = temp;
        }
    }

    /**
     * Uses the given array directly without copying it, so the caller must not change it
     * afterwards.
     */
    public BitArray(int[] bits, int size) {
        this.bits = bits;
        this.size = size;
    }

    public void appendBit(boolean bit) {
        ensureCapacity(size + 1);
        if (bit) {
            bits[size / 32] |= 1 << (size & 0x1F);
        }
        size++;
    }

    /**
     * Appends the low numBits of value, most significant first; for example, value 5 with 3 bits
     * appends 1, 0, 1.
     */
    public void appendBits(int value, int numBits) {
        if (numBits < 0 || numBits > 32) {
            throw new IllegalArgumentException("Num bits must be between 0 and 32");
        }
        int align = 0;
        int startIdx = size;
        ensureCapacity(startIdx + numBits);
        while (align < numBits) {
            if ((value & 1 << (numBits - align - 1)) != 0) {
                bits[startIdx / 32] |= 1 << (startIdx & 0x1F);
            }
            align++;
            startIdx++;
        }
        size = startIdx;
    }

    public void appendBitArray(BitArray other) {
        int size = other.size;
        // Grows once up front, so the appendBit calls in the loop do not resize again.
        ensureCapacity(this.size + size);
        for (int i = 0; i < size; i++) {
            appendBit(other.get(i));
        }
    }

}
