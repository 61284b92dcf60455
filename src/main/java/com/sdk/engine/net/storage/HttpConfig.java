package com.sdk.engine.net.storage;

import java.net.HttpURLConnection;

/** Settings of a connection (timeouts in milliseconds), applied by {@link #configure}. */
public interface HttpConfig {
    long getLong(String key, long defaultValue);

    void setInt(String key, int value);

    void configure(HttpURLConnection connection);
}
