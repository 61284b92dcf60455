package com.lorsalin.coin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's SharedPreferences stores over the app context: the main store ("lucky_coin") and
 * named ones such as "lucky_reward" and "csj_err_reason". Needs LuckyCoinSdk.init first.
 */
public class SdkPreferenceStore {

    private static final String MAIN_STORE = "lucky_coin";

    /** The store itself; {@code preferences} is the same object under the name other callers use. */
    public final SharedPreferences prefs;
    public final SharedPreferences preferences;

    private SdkPreferenceStore(SharedPreferences sharedPreferences) {
        this.prefs = sharedPreferences;
        this.preferences = sharedPreferences;
    }

    public static SdkPreferenceStore get() {
        return of(MAIN_STORE);
    }

    public static SdkPreferenceStore getInstance() {
        return get();
    }

    public static SdkPreferenceStore of(String name) {
        return of(name, Context.MODE_PRIVATE);
    }

    public static SdkPreferenceStore of(String name, int mode) {
        return new SdkPreferenceStore(LuckyCoinSdk.getInstance().getAppContext().getSharedPreferences(name, mode));
    }

    /** A missing key reads as 0. */
    public long getLong(String key) {
        return prefs.getLong(key, 0);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
