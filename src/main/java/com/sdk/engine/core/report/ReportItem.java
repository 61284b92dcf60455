package com.sdk.engine.core.report;

import android.os.Bundle;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** Named values: the engine's conf, or one report that goes to the log as a JSON line. */
public final class ReportItem {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public ReportItem() {
    }

    /** The values of a Bundle, such as the app's manifest meta-data; a null Bundle gives none. */
    public ReportItem(Bundle bundle) {
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                values.put(key, bundle.get(key));
            }
        }
    }

    public Object get(String key) {
        return values.get(key);
    }

    public ReportItem put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return new JSONObject(values).toString();
    }
}
