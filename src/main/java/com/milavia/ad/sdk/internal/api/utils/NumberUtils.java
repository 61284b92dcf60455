package com.milavia.ad.sdk.internal.api.utils;

public final class NumberUtils {
    private NumberUtils() {
    }

    /** v kept within [min, max]. */
    public static int adjustInt(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }
}
