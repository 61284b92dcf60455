package com.lorsalin.coin.sdk;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for the Tencent Turing SDK's device-token holder: the token TuringFdCore.start made.
 */
public final class TuringIdHolder {

    public static final AtomicReference<String> id = new AtomicReference<>();

    private TuringIdHolder() {
    }
}
