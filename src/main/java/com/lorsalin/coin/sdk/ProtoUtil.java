package com.lorsalin.coin.sdk;

/**
 * Field comparison for ProtoMessage equality.
 */
public final class ProtoUtil {

    private ProtoUtil() {
    }

    public static boolean equal(long first, long second) {
        return first == second;
    }
}
