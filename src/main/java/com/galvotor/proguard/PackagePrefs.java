/*
 * A lazily created singleton that gives access to the private "_apk_install" SharedPreferences
 * file.
 */
package com.galvotor.proguard;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.Charset;

public class PackagePrefs {
    private static final String APK_PREFS = "_apk_install";
    public static PackagePrefs instance = null;
    public Context appContext;
    public SharedPreferences prefs;

    static {
        Charset.forName("UTF-8");
    }

    public PackagePrefs(final Context context) {
        // Only the application context is kept, because the instance lives in a static field.
        appContext = context.getApplicationContext();
    }

    /**
     * Double-checked creation under the class lock means that only the first caller's context is
     * used; contexts passed later are ignored.
     */
    public static PackagePrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (PackagePrefs.class) {
                if (instance == null) {
                    instance = new PackagePrefs(context);
                }
            }
        }
        return instance;
    }

    public final SharedPreferences getPrefs() {
        // The preferences file is opened on first use and then reused.
        if (prefs == null) {
            synchronized (PackagePrefs.class) {
                if (prefs == null) {
                    prefs = appContext.getSharedPreferences(APK_PREFS, Context.MODE_PRIVATE);
                }
            }
        }
        return prefs;
    }
}
