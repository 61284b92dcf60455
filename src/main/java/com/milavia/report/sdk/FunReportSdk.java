package com.milavia.report.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The app's BI event log. Started with a FunReportConfig, it keeps each event (name, time, the
 * user's access token and parameters) in its local event store, the "fun_report" preferences,
 * which FunReportConfig's needClearEvents empties at start. The tree names no BI server, so the
 * events stay on the device. Events before init are dropped.
 */
public final class FunReportSdk {
    public static final String PREFS = "fun_report";
    public static final String KEY_EVENTS = "events";
    private static final FunReportSdk INSTANCE = new FunReportSdk();

    private FunReportConfig config;
    private SharedPreferences store;
    private String accessToken;

    private FunReportSdk() {
    }

    public static FunReportSdk getInstance() {
        return INSTANCE;
    }

    public synchronized void init(FunReportConfig reportConfig) {
        config = reportConfig;
        store = reportConfig.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (reportConfig.isNeedClearEvents()) {
            store.edit().remove(KEY_EVENTS).apply();
        }
    }

    public synchronized void setAccessToken(String token) {
        accessToken = token;
    }

    public void onEvent(String name) {
        record(name, null);
    }

    /** An event counted for every user, whether or not the user has been upgraded. */
    public void onEventIgnoreUpgradeUser(String name) {
        record(name, null);
    }

    public void onEventIgnoreUpgradeUser(String name, Map<String, Object> params) {
        record(name, params);
    }

    private JSONArray events() {
        try {
            return new JSONArray(store == null ? "[]" : store.getString(KEY_EVENTS, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private synchronized void record(String name, Map<String, Object> params) {
        if (store == null) {
            return;
        }
        try {
            JSONObject event = new JSONObject();
            event.put("name", name);
            event.put("ts", System.currentTimeMillis());
            event.put("token", config.getToken());
            event.put("versionCode", config.getAppVersionCode());
            event.put("accessToken", accessToken);
            if (params != null) {
                event.put("params", new JSONObject(params));
            }
            JSONArray events = events().put(event);
            store.edit().putString(KEY_EVENTS, events.toString()).apply();
            if (config.isLogEnabled()) {
                Log.d("FunReportSdk", event.toString());
            }
        } catch (JSONException e) {
            Log.e("FunReportSdk", "event not kept: " + name, e);
        }
    }
}
