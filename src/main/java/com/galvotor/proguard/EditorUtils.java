package com.galvotor.proguard;

import android.content.SharedPreferences;
import android.os.Build;

/**
 * Writes a preferences editor: apply where the platform has it, commit before that.
 */
public final class EditorUtils {

    public static void apply(SharedPreferences.Editor editor) {
        if (Build.VERSION.SDK_INT <= 8) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static void commit(SharedPreferences.Editor editor) {
        editor.commit();
    }

    public static void save(SharedPreferences.Editor editor) {
        apply(editor);
    }
}
