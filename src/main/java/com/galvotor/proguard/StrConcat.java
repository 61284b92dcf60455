package com.galvotor.proguard;

/**
 * Joins two strings in a builder.
 */
public final class StrConcat {

    private StrConcat() {}

    public static String concat(StringBuilder sb, String first, String second) {
        return sb.append(first).append(second).toString();
    }
}
