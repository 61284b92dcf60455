/*
 * Stores int, long and string values twice, in the system settings table and in a private
 * SharedPreferences file, and reads them back with system settings as a fallback. Each setter
 * writes system settings first, logging and ignoring any failure, then commits to the preferences
 * file and returns only that commit's result. Each getter reads the preferences file first and
 * asks system settings only when the result equals the caller's default. The context and
 * LocalPrefs sit in static fields set by the constructor, so getInstance must run before any
 * method uses them.
 */
package app.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

public class PrefsStore {

    /**
     * Static, so every PrefsStore shares one LocalPrefs, and each construction replaces it and the
     * context.
     */
    public static LocalPrefs prefs;

    public static Context context;

    public PrefsStore(Context ctx) {
        context = ctx;
        prefs = new LocalPrefs(ctx);
    }

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    public static volatile PrefsStore instance;

    /**
     * Only the first call's context is kept; later calls return the same instance whatever context
     * they pass.
     */
    public static PrefsStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PrefsStore.class) {
                if (instance == null) {
                    instance = new PrefsStore(context);
                }
            }
        }

        return instance;
    }

    public boolean setInt(String key, int value) {
        try {
            // Writing system settings can throw where the app may not change them; the error is
            // logged when warnings are on and the local write still runs.
            Settings.System.putInt(context.getContentResolver(), key, value);
        } catch (Exception e) {
            if (LogFlags.WARN) {
                Logger.warn(
                        "Can not use SystemSettings in this phone"
                                + e.getMessage());
            }
        }

        // True here means the local commit succeeded, even if the system settings write failed.
        return prefs.writeInt(key, value);
    }

    public boolean setString(String key, String value) {
        try {
            Settings.System.putString(context.getContentResolver(), key, value);
        } catch (Exception e) {
            if (LogFlags.WARN) {
                Logger.warn(
                        "Can not use SystemSettings in this phone"
                                + e.getMessage());
            }
        }

        return prefs.writeString(key, value);
    }

    public int getInt(String key, int def) {
        int value = prefs.readInt(key, def);
        // A stored value equal to def looks the same as a missing one, so it also triggers the
        // system lookup; for example, stored 0 with def 0 queries system settings and may return a
        // different number found there.
        if (value == def) {
            try {
                value = Settings.System.getInt(context.getContentResolver(), key, def);
            } catch (Exception e) {
                if (LogFlags.WARN) {
                    Logger.warn(
                            "Can not use SystemSettings in this phone"
                                    + e.getMessage());
                }
            }
        }

        return value;
    }

    public boolean setLong(String key, long value) {
        try {
            Settings.System.putLong(context.getContentResolver(), key, value);
        } catch (Exception e) {
            if (LogFlags.WARN) {
                Logger.warn(
                        "Can not use SystemSettings in this phone"
                                + e.getMessage());
            }
        }

        return prefs.writeLong(key, value);
    }

    public String getString(String key, String def) {
        String value = prefs.readString(key, def);

        // This is a reference comparison, so the fallback runs only when readString returned the
        // def object itself. When the system setting is also missing, def is returned.
        if (value == def) {
            try {
                value = Settings.System.getString(context.getContentResolver(), key);
                if (value == null) {
                    value = def;
                }
            } catch (Exception e) {
                if (LogFlags.WARN) {
                    Logger.warn(
                            "Can not use SystemSettings in this phone"
                                    + e.getMessage());
                }
            }
        }

        return value;
    }

    public long getLong(String key, long def) {
        long value = prefs.readLong(key, def);

        // Same rule as getInt: a stored value equal to def falls through to the system settings
        // value.
        if (value == def) {
            try {
                value = Settings.System.getLong(context.getContentResolver(), key, def);
            } catch (Exception e) {
                if (LogFlags.WARN) {
                    Logger.warn(
                            "Can not use SystemSettings in this phone"
                                    + e.getMessage());
                }
            }
        }

        return value;
    }

    /**
     * Inner class whose one Editor is reused by every write.
     */
    public class LocalPrefs {
        public static final String PREFS_NAME = "dgb";

        public SharedPreferences sharedPrefs;
        public SharedPreferences.Editor editor;

        public LocalPrefs(Context ctx) {
            sharedPrefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            editor = sharedPrefs.edit();
        }

        public final int readInt(String key, int def) {
            return sharedPrefs.getInt(key, def);
        }


        public final boolean writeInt(String key, int value) {
            editor.putInt(key, value);
            // commit writes synchronously and returns false if the write to storage fails.
            return editor.commit();
        }


        public final long readLong(String key, long def) {
            return sharedPrefs.getLong(key, def);
        }

        public final String readString(String key, String def) {
            return sharedPrefs.getString(key, def);
        }


        public final boolean writeLong(String key, long value) {
            editor.putLong(key, value);
            return editor.commit();
        }


        public final boolean writeString(String key, String str) {
            editor.putString(key, str);
            return editor.commit();
        }

    }
}
