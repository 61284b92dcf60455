package com.galvotor.proguard;

import android.content.Context;
import android.util.Log;

/**
 * Notes a failed config fetch: its status code and how long it took.
 */
public final class NetworkReporter {

    public static void report(Context context, int code, long elapsedMs) {
        Log.w("ConfigSync", "config fetch failed: " + code + " after " + elapsedMs + " ms");
    }
}
