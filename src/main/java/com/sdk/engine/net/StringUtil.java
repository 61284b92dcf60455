package com.sdk.engine.net;

public final class StringUtil {
    private StringUtil() {
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String trimToEmpty(String s) {
        return s == null ? "" : s.trim();
    }

    /** The text on one line (line breaks and their indent become one space), for log output. */
    public static String normalize(String s) {
        return nullToEmpty(s).replaceAll("\\s*[\\r\\n]+\\s*", " ");
    }
}
