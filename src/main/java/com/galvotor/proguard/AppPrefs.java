/*
 * Keeps the app's settings in one private preference file, "_tough_prefs", through a single shared
 * instance. getInstance builds that instance on the first call, and getPrefs opens the file on its
 * first use; every getter and setter goes through getPrefs. Each write opens a new editor and
 * finishes it with EditorUtils.commit, either directly or through PrefsIntWriter and
 * PrefsStringWriter. Getters return fixed defaults for keys that were never written.
 */
package com.galvotor.proguard;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {

    /**
     * Set once by getInstance and shared by all callers afterwards.
     */
    public static AppPrefs instance;

    public SharedPreferences prefs;
    public Context context;

    public AppPrefs(Context c) {
        context = c;
    }

    /**
     * Only the first caller's context is kept; later calls return the same instance and ignore
     * their argument.
     */
    public static AppPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (AppPrefs.class) {
                if (instance == null) {
                    instance = new AppPrefs(context);
                }
            }
        }
        return instance;
    }

    /**
     * Opens the file lazily, so the context stored by the constructor must still be usable at the
     * first read or write.
     */
    public final SharedPreferences getPrefs() {
        if (prefs == null) {
            synchronized (AppPrefs.class) {
                if (prefs == null) {
                    prefs = context.getSharedPreferences("_tough_prefs", Context.MODE_PRIVATE);
                }
            }
        }
        return prefs;
    }

    public final void setIntPref(String key, int value) {
        PrefsIntWriter.write(this, key, value);
    }

    public final void setStringPref(String key, String value) {
        PrefsStringWriter.write(this, key, value);
    }

    public final void setLongPref(String key, long value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong(key, value);
        EditorUtils.commit(editor);
    }

    /**
     * Each directory gets its own key, for example dir "a" is stored under "last_modified_a".
     */
    public void setLastModified(String dir, long value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong("last_modified_" + dir, value);
        EditorUtils.commit(editor);
    }

    /**
     * The default is true, so a fresh install counts as China until the key is written; isReal
     * also defaults to true, and isIbu defaults to false.
     */
    public boolean isChina() {
        return getPrefs().getBoolean("key_china", true);
    }

    public boolean isIbu() {
        return getPrefs().getBoolean("key_ibu", false);
    }

    public boolean isReal() {
        return getPrefs().getBoolean("key_real", true);
    }

    public String getToken() {
        return getPrefs().getString("key_token", null);
    }

    /**
     * The key comes from PrefKeys.buildKey, and an unset channel reads as 0.
     */
    public int getShowPriceNewCsj(int channelId) {
        String key = PrefKeys.buildKey("key_show_price_new_csj_", channelId);
        return getPrefs().getInt(key, 0);
    }

    /**
     * Real and non-real prices are stored under separate key prefixes, so the two values for one
     * channel never overwrite each other.
     */
    public int getShowBeyondPrice(boolean isReal, int channelId) {
        if (isReal) {
            String key = PrefKeys.buildKey("key_show_beyond_real_price_", channelId);
            return getPrefs().getInt(key, 0);
        }
        String key = PrefKeys.buildKey("key_show_beyond_price_", channelId);
        return getPrefs().getInt(key, 0);
    }

    /**
     * Builds its keys by plain concatenation, for example channel 5 with isReal true gives
     * "key_show_beyond_real_price_5".
     */
    public void setShowBeyondPrice(boolean isReal, int channelId, int price) {
        if (isReal) {
            setIntPref("key_show_beyond_real_price_" + channelId, price);
        } else {
            setIntPref("key_show_beyond_price_" + channelId, price);
        }
    }

    /**
     * For example, ssp "x" and channel 5 read "key_show_beyond_price_ssp_x_5".
     */
    public int getShowBeyondPriceSsp(String ssp, int channelId) {
        String key = "key_show_beyond_price_ssp_" + ssp + "_" + channelId;
        return getPrefs().getInt(key, 0);
    }

    public void setNumber(int number) {
        setIntPref("key_number", number);
    }

    public void setCoins(int coins) {
        setIntPref("key_coins", coins);
    }

    public void setContinueInterruptCount(int count) {
        setIntPref("key_continue_interrupt_count", count);
    }

    public void setContinueShowCount(int count) {
        setIntPref("key_continue_show_count", count);
    }

    public void setTotalAmount(int amount) {
        setIntPref("key_total_amount", amount);
    }

    public int getRvCount() {
        return getPrefs().getInt("rv_count", 0);
    }

    public int getTotalAmount() {
        return getPrefs().getInt("key_total_amount", 0);
    }

    public int getContinueShowCount() {
        return getPrefs().getInt("key_continue_show_count", 0);
    }

    /**
     * Returns the raw "total_direct" text written by setDirectShowCount, or "" if it was never
     * set.
     */
    public String getDirectShowCount() {
        return getPrefs().getString("key_direct_show_count", "");
    }

    public void setDirectShowCount(int totalCount, int directCount) {
        // For example, totalCount 10 and directCount 3 are stored as "10_3".
        String value = totalCount + "_" + directCount;
        setStringPref("key_direct_show_count", value);
    }

    public int getContinueInterruptCount() {
        return getPrefs().getInt("key_continue_interrupt_count", 0);
    }

    /**
     * The price is stored as text; an unset key parses "0.00" to 0.0, and a non-numeric stored
     * value makes parseDouble throw NumberFormatException.
     */
    public double getRvPrice() {
        String rvPrice = getPrefs().getString("rv_price", "0.00");
        return Double.parseDouble(rvPrice);
    }

    public boolean hasNotified() {
        return getPrefs().getBoolean("key_has_notified", false);
    }

    public void markNotified() {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean("key_has_notified", true);
        EditorUtils.commit(editor);
    }

    public void setBoxNum(long num) {
        setLongPref("key_box_num", num);
    }

}
