/*
 * A lazily created singleton over the private "_fake" SharedPreferences file. It writes two long
 * values, "key_red_number" and "key_red_amount", each through EditorUtils.apply.
 */
package com.galvotor.proguard;

import android.content.Context;
import android.content.SharedPreferences;

public class RedPacketPrefs {
    private static final String IMEI_PREFS = "_fake";
    public static RedPacketPrefs instance = null;
    public Context appContext;
    public SharedPreferences prefs;
    public RedPacketPrefs(final Context context) {
        // Only the application context is kept, because the instance is held in a static field.
        appContext = context.getApplicationContext();
    }

    public static RedPacketPrefs getInstance(Context context) {
        // Double-checked creation means the first caller's context fixes the instance.
        if (instance == null) {
            synchronized (RedPacketPrefs.class) {
                if (instance == null) {
                    instance = new RedPacketPrefs(context);
                }
            }
        }
        return instance;
    }

    /**
     * Each call replaces the previous stored number.
     */
    public void saveRedNumber(long startRed) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong("key_red_number", startRed);
        EditorUtils.apply(editor);
    }

    public final SharedPreferences getPrefs() {
        // The file is opened on first access under the class lock and cached after that.
        if (prefs == null) {
            synchronized (RedPacketPrefs.class) {
                if (prefs == null) {
                    prefs = appContext.getSharedPreferences(IMEI_PREFS, Context.MODE_PRIVATE);
                }
            }
        }
        return prefs;
    }

    /**
     * Each call replaces the previous stored amount.
     */
    public void saveRedAmount(long amount) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong("key_red_amount", amount);
        EditorUtils.apply(editor);
    }
}
