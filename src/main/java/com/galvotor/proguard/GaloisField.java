/*
 * Builds exponent and logarithm tables for a binary finite field of the given size from a
 * primitive polynomial, and multiplies elements through those tables. Several fixed fields are
 * created once as shared constants.
 */
package com.galvotor.proguard;

public final class GaloisField {
    public static final GaloisField FIELD_16 = new GaloisField(19, 16, 1);
    public static final GaloisField FIELD_1024 = new GaloisField(1033, 1024, 1);
    public static final GaloisField FIELD_256 = new GaloisField(285, 256, 0);
    public static final GaloisField FIELD_256_ALT = new GaloisField(301, 256, 1);
    public static final GaloisField FIELD_4096 = new GaloisField(4201, 4096, 1);
    public static final GaloisField FIELD_64 = new GaloisField(67, 64, 1);
    public final int[] expTable;
    public final int generatorBase;
    public final int[] logTable;
    public final int primitive;
    public final int size;
    public final GfPoly zero;

    public GaloisField(int primitive, int size, int generatorBase) {
        this.primitive = primitive;
        this.size = size;
        this.generatorBase = generatorBase;
        this.expTable = new int[size];
        this.logTable = new int[size];
        int x = 1;
        for (int i = 0; i < size; i++) {
            this.expTable[i] = x;
            // Doubling shifts the element left; once it reaches size, xor with primitive and
            // masking with size-1 reduce it. Example in FIELD_16: 8 doubles to 16, 16 ^ 19 = 3, so
            // expTable[4] = 3.
            x *= 2;
            if (x >= size) {
                x = (x ^ primitive) & (size - 1);
            }
        }
        // Only size-1 entries are filled, so logTable[0] stays 0 and is never a real log; multiply
        // returns early for zero.
        for (int i = 0; i < size - 1; i++) {
            this.logTable[this.expTable[i]] = i;
        }
        this.zero = new GfPoly(this, new int[]{0});
        new GfPoly(this, new int[]{1});
    }

    public int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        // Adding logs modulo size-1 multiplies the elements. Example in FIELD_16: 2 * 8 uses logs
        // 1 and 3, giving expTable[4] = 3.
        return this.expTable[(this.logTable[a] + this.logTable[b]) % (this.size - 1)];
    }

    public String toString() {
        return StrBuilder.create("GF(0x").append(Integer.toHexString(this.primitive)).append(',').append(this.size).append(')').toString();
    }
}
