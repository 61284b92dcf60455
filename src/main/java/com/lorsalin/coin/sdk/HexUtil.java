/*
 * Offers plain equality checks for int and long values; its static initializer runs once when the
 * class loads.
 */
package com.lorsalin.coin.sdk;

public final class HexUtil {

    static {
        final byte[] digits = {
                '0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'A', 'B', 'C', 'D', 'E', 'F',
        };
        // lookup tables are built here but never kept
        byte[] highDigits = new byte[256];
        byte[] lowDigits = new byte[256];
        for (int i = 0; i < 256; ++i) {
            // i >>> 4 picks the high nibble and i & 0xF the low one, so 0x3C maps to '3' and 'C'.
            highDigits[i] = digits[i >>> 4];
            lowDigits[i] = digits[i & 0xF];
        }
    }

    public static boolean intEquals(int n1, int n2) {
        return n1 == n2;
    }

    public static boolean longEquals(long n1, long n2) {
        return n1 == n2;
    }
}
