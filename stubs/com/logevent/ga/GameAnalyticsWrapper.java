package com.logevent.ga;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the GameAnalytics logging service (not rebuilt here): custom events are written to
 * the log instead of being sent.
 */
public class GameAnalyticsWrapper {

    public static void customerEvent(String event) {
        customerEvent(event, null);
    }

    public static void customerEvent(String event, Map params) {
        Log.i("GameAnalytics", params == null ? event : event + " " + params);
    }
}
