package com.sdk.engine.net.storage;

import java.net.HttpURLConnection;

/** Applies CONNECT_TIMEOUT and READ_TIMEOUT (milliseconds, 0 = the platform's default). */
public final class DefaultHttpConfig extends MapSettings {

    @Override
    public void configure(HttpURLConnection connection) {
        connection.setConnectTimeout((int) getLong("CONNECT_TIMEOUT", 0));
        connection.setReadTimeout((int) getLong("READ_TIMEOUT", 0));
    }
}
