package com.lorsalin.coin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * A small string store of its own, for install records.
 */
public final class PreferenceStore {

    public static final String storeName = "lucky_install_record";

    private PreferenceStore() {
    }

    public static String getValue(Context context, String key) {
        return context.getSharedPreferences(storeName, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putValues(Context context, Map<String, String> values) {
        SharedPreferences.Editor editor = context.getSharedPreferences(storeName, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }
}
