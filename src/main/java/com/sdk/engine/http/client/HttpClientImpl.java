package com.sdk.engine.http.client;

import com.sdk.engine.net.connection.ConnectionFactory;
import com.sdk.engine.net.params.RequestParams;
import com.sdk.engine.net.response.HttpResponse;
import com.sdk.engine.net.storage.HttpConfig;

import java.io.IOException;

/** Sends a request description over the engine's connections with the given settings. */
public final class HttpClientImpl implements HttpClient {
    private final HttpConfig config;

    public HttpClientImpl(HttpConfig config) {
        this.config = config;
    }

    @Override
    public HttpResponse execute(RequestParams params) throws IOException {
        return ConnectionFactory.execute(params.getMethodType(), params.getUrl(), params.getHeaders(),
                params.getEntries(), config);
    }
}
