/*
 * Keeps the first application context passed to init; later calls change nothing, and get returns
 * null until init succeeds.
 */
package cn.zenbedex.mobrisk.util;

import android.content.Context;

public class AppContext {
    private static Context appContext;

    public static Context get() {
        return appContext;
    }

    public static void init(Context context) {
        if (context != null) {
            if (appContext == null) {
                appContext = context.getApplicationContext();
            }
        }
    }
}
