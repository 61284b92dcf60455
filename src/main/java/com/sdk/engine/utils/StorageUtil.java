package com.sdk.engine.utils;

import com.sdk.engine.core.AppContext;
import com.sdk.engine.core.KeyValueStore;

/** Values the engine keeps between starts (the ids the AID server gave); none before it is started. */
public final class StorageUtil {
    private StorageUtil() {
    }

    public static String getValue(String key) {
        AppContext context = AppContext.getInstance();
        return context == null ? null : new KeyValueStore(context).getString(key, null);
    }

    public static void setValue(String key, String value) {
        AppContext context = AppContext.getInstance();
        if (context != null) {
            new KeyValueStore(context).putString(key, value);
        }
    }
}
