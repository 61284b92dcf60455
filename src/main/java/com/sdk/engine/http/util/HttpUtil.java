package com.sdk.engine.http.util;

public final class HttpUtil {
    private HttpUtil() {
    }

    /** Whether a conf value (a number, or its text) has the flag bit set; false for anything else. */
    public static boolean isFlagSet(Object value, int flag) {
        long bits;
        if (value instanceof Number) {
            bits = ((Number) value).longValue();
        } else {
            try {
                bits = Long.parseLong(String.valueOf(value).trim());
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return (bits & flag) != 0;
    }
}
