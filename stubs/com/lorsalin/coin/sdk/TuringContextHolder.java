package com.lorsalin.coin.sdk;

import android.content.Context;

/**
 * Stand-in for the Tencent Turing SDK's context holder: keeps the context setup hands it.
 */
public final class TuringContextHolder {

    private static Context context;

    private TuringContextHolder() {
    }

    public static void set(Context appContext) {
        context = appContext;
    }

    public static Context get() {
        return context;
    }
}
