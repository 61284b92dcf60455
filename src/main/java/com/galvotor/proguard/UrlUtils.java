package com.galvotor.proguard;

/**
 * Builds a URL from a base and a path.
 */
public final class UrlUtils {

    private UrlUtils() {}

    public static String appendPath(StringBuilder sb, String base, String path) {
        return StrConcat.concat(sb, base, path);
    }
}
