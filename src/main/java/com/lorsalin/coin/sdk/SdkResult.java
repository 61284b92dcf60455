package com.lorsalin.coin.sdk;

/**
 * A value read from a vendor source, with its code: 0 means the value is good.
 */
public final class SdkResult {

    public final String value;
    public final int code;

    public SdkResult(String value, int code) {
        this.value = value;
        this.code = code;
    }

    public static SdkResult error(int code) {
        return new SdkResult("", code);
    }
}
