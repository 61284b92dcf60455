package com.galvotor.proguard;

import android.content.SharedPreferences;

/**
 * SharedPreferences 整型写入辅助类
 */
public final class PrefsIntWriter {

    /**
     * Writes one int value and commits it through EditorUtils.
     */
    public static void write(AppPrefs prefs, String key, int value) {
        SharedPreferences.Editor editor = prefs.getPrefs().edit();
        editor.putInt(key, value);
        EditorUtils.commit(editor);
    }

}
