package com.galvotor.proguard;

import android.content.SharedPreferences;

/**
 * SharedPreferences 字符串写入辅助类
 */
public final class PrefsStringWriter {

    /**
     * Writes one string value and commits it through EditorUtils.
     */
    public static void write(AppPrefs prefs, String key, String value) {
        SharedPreferences.Editor editor = prefs.getPrefs().edit();
        editor.putString(key, value);
        EditorUtils.commit(editor);
    }

}
