package com.lorsalin.coin.sdk;

import com.lorsalin.coin.sdk.net.CommonRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * The SDK's event reports. Events wait in memory until a user has logged in (state 1), then go
 * to the server in one batch, and each later event goes at once.
 */
public final class EventReporter {

    private static final String URL = "https://api.rewards.example/api/v1/event";

    private static JSONArray pending = new JSONArray();
    private static int state;

    private EventReporter() {
    }

    public static void report(String name, Map<String, Object> params) {
        JSONObject event = new JSONObject();
        try {
            event.put("name", name);
            event.put("params", params == null ? new JSONObject() : new JSONObject(params));
            event.put("ts", System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        synchronized (EventReporter.class) {
            pending.put(event);
        }
        reportNow(false);
    }

    /** The reporting state: 1 once a user has logged in. */
    public static synchronized void report(int newState) {
        state = newState;
    }

    /** Sends what waits, when a user is logged in or when forced. */
    public static void reportNow(boolean force) {
        JSONArray events;
        synchronized (EventReporter.class) {
            if (pending.length() == 0 || (state != 1 && !force)) {
                return;
            }
            events = pending;
            pending = new JSONArray();
        }
        new CommonRequest(UrlHelper.buildRequestUrl(URL), events, new EmptyResponseListener()).post();
    }

    /** The ad platforms the login reply forbids: the host's ad SDK start hears of them. */
    public static void reportStopInitAdSrc(JSONArray platforms) {
        ApiRequests.setForbiddenPlatforms(platforms);
    }
}
