package com.galvotor.proguard;

import android.content.SharedPreferences;

/**
 * Writes a preferences editor: apply in the background, or commit at once.
 */
public final class EditorUtils {

    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }

    public static void commit(SharedPreferences.Editor editor) {
        editor.commit();
    }

    public static void save(SharedPreferences.Editor editor) {
        apply(editor);
    }
}
