package com.lorsalin.coin.sdk;

public final class StringJoiner {
    private StringJoiner() {
    }

    /** Appends the value (nothing for null), then the separator. */
    public static StringBuilder append(String value, StringBuilder builder, char separator) {
        if (value != null) {
            builder.append(value);
        }
        return builder.append(separator);
    }
}
