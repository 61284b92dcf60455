package com.milavia.ad.sdk.internal.api.utils;

import android.util.Log;

/** The ad SDK's log, written only when FunAdConfig turns logging on. */
public final class LogPrinter {
    public static final String TAG = "FunAdSdk";
    public static volatile boolean enabled;

    private LogPrinter() {
    }

    public static void d() {
        if (enabled) {
            StackTraceElement[] trace = new Throwable().getStackTrace();
            Log.d(TAG, trace.length > 1 ? trace[1].getClassName() + "." + trace[1].getMethodName() : "");
        }
    }

    public static void d(String message) {
        if (enabled) {
            Log.d(TAG, message);
        }
    }

    public static void d(String format, Object... args) {
        if (enabled) {
            Log.d(TAG, String.format(format, args));
        }
    }

    public static void e(String message) {
        if (enabled) {
            Log.e(TAG, message);
        }
    }

    public static void e(Throwable t) {
        if (enabled) {
            Log.e(TAG, String.valueOf(t), t);
        }
    }
}
