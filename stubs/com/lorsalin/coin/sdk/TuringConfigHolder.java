package com.lorsalin.coin.sdk;

/**
 * Stand-in for the Tencent Turing SDK's holder of the configuration in use.
 */
public final class TuringConfigHolder {

    public static final TuringConfigHolder INSTANCE = new TuringConfigHolder();

    public volatile SdkConfig config;

    private TuringConfigHolder() {
    }
}
