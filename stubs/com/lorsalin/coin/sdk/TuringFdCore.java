package com.lorsalin.coin.sdk;

import android.content.Context;
import android.provider.Settings;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for the Tencent Turing device-fingerprint SDK's core (a native library that asks
 * tdid.m.qq.com for a device token): no native code and no server. Setup checks the config,
 * and start makes the device token on this machine from the Android id, package and channel,
 * then keeps it in TuringIdHolder.
 */
public final class TuringFdCore {

    public static volatile SdkConfig config;
    public static final AtomicBoolean initializing = new AtomicBoolean(false);
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    public static final Object lock = new Object();

    private TuringFdCore() {
    }

    /** 0, or -10001 without a context. */
    public static int preInit(SdkConfig sdkConfig) {
        return sdkConfig.context == null ? -10001 : 0;
    }

    /** 0: there is no native library to load. */
    public static int initNative(SdkConfig sdkConfig) {
        return 0;
    }

    public static void start(SdkConfig sdkConfig) {
        config = sdkConfig;
        Context context = TuringContextHolder.get();
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        TuringIdHolder.id.set("ty" + SdkUtils.hash(androidId + context.getPackageName() + TuringChannel.value));
    }
}
