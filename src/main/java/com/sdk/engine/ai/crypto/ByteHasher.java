/*
 * Computes a 32-bit hash of the first length bytes of an array. Bytes are read as little-endian
 * 32-bit words, three words per 12-byte block, and added into three state words. Each full block
 * is followed by a round of subtract, xor and rotate steps. The last 1 to 12 bytes go through a
 * fall-through switch and one final mixing pass, whose last value is returned.
 */
package com.sdk.engine.ai.crypto;

public final class ByteHasher {

    // Mixes three 32-bit state words over 12-byte blocks, then folds in the remaining tail bytes.
    public static int hashBytes(byte[] data, int length) {
        // All three state words start from the same fixed seed plus the length plus 12, so inputs
        // that differ only in length start from different states.
        int stateB = -559038737 + length + 12;
        int stateC = stateB + 0;
        int offset = 0;
        int stateA = stateB;
        // The test is > rather than >=, so a last full block of exactly 12 bytes is left to the
        // switch and still gets the final mix; only a starting length of 0 reaches case 0.
        while (length > 12) {
            stateA += data[offset + 0] + (data[offset + 1] << 8) + (data[offset + 2] << 16) + (data[offset + 3] << 24);
            stateB += data[offset + 4] + (data[offset + 5] << 8) + (data[offset + 6] << 16) + (data[offset + 7] << 24);
            stateC += data[offset + 8] + (data[offset + 9] << 8) + (data[offset + 10] << 16) + (data[offset + 11] << 24);
            stateA = (int) ((stateA - stateC) ^ rotateLeft(stateC, 4));
            stateC += stateB;
            stateB = (int) ((stateB - stateA) ^ rotateLeft(stateA, 6));
            stateA += stateC;
            stateC = (int) ((stateC - stateB) ^ rotateLeft(stateB, 8));
            stateB += stateA;
            stateA = (int) ((stateA - stateC) ^ rotateLeft(stateC, 16));
            stateC += stateB;
            stateB = (int) ((stateB - stateA) ^ rotateLeft(stateA, 19));
            stateA += stateC;
            stateC = (int) ((stateC - stateB) ^ rotateLeft(stateB, 4));
            stateB += stateA;
            length -= 12;
            offset += 12;
        }
        // Cases fall through on purpose. For example, a 5-byte tail adds byte 4 into stateB and
        // then bytes 3, 2, 1 and 0 into stateA.
        switch (length) {
            case 0:
                // Empty input returns the seeded stateC with no final mixing.
                return stateC;
            case 12:
                stateC += data[offset + 11] << 24;
            case 11:
                stateC += data[offset + 10] << 16;
            case 10:
                stateC += data[offset + 9] << 8;
            case 9:
                stateC += data[offset + 8];
            case 8:
                stateB += data[offset + 7] << 24;
            case 7:
                stateB += data[offset + 6] << 16;
            case 6:
                stateB += data[offset + 5] << 8;
            case 5:
                stateB += data[offset + 4];
            case 4:
                stateA += data[offset + 3] << 24;
            case 3:
                stateA += data[offset + 2] << 16;
            case 2:
                stateA += data[offset + 1] << 8;
            case 1:
                stateA += data[offset + 0];
            default:
                break;
        }
        // Final avalanche: each step folds one state word into the next with xor, then subtracts a
        // rotation, so every tail byte affects the returned value.
        stateC = (int) ((stateC ^ stateB) - rotateLeft(stateB, 14));
        stateA = (int) ((stateA ^ stateC) - rotateLeft(stateC, 11));
        stateB = (int) ((stateB ^ stateA) - rotateLeft(stateA, 25));
        stateC = (int) ((stateC ^ stateB) - rotateLeft(stateB, 16));
        stateA = (int) ((stateA ^ stateC) - rotateLeft(stateC, 4));
        stateB = (int) ((stateB ^ stateA) - rotateLeft(stateA, 14));
        return (int) ((stateC ^ stateB) - rotateLeft(stateB, 24));
    }

    /**
     * Rotates the 32-bit value left by shift, using int arithmetic; the shifts used here run from
     * 4 to 25, and callers cast the widened long back to int.
     */
    private static long rotateLeft(int value, int shift) {
        return value >>> 32 - shift | value << shift;
    }
}
