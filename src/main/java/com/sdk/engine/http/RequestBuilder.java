package com.sdk.engine.http;

import com.sdk.engine.net.connection.ConnectionFactory;
import com.sdk.engine.net.entity.FormEntry;
import com.sdk.engine.net.params.RequestMethod;
import com.sdk.engine.net.response.HttpResponse;
import com.sdk.engine.net.storage.DefaultHttpConfig;
import com.sdk.engine.net.storage.HttpConfig;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/** One JSON request ("GET" or "POST" with a raw body) over the engine's connections. */
public final class RequestBuilder {
    private final String method;
    private String url;
    private String body;

    public RequestBuilder(String method) {
        this.method = method;
    }

    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder body(String body) {
        this.body = body;
        return this;
    }

    public Response execute() throws RequestException {
        HttpConfig config = new DefaultHttpConfig();
        config.setInt("CONNECT_TIMEOUT", 10 * 1000);
        config.setInt("READ_TIMEOUT", 10 * 1000);
        // An entry without a name is the raw body.
        FormEntry entry = new FormEntry();
        entry.setValue(body == null ? "" : body);
        boolean get = "GET".equalsIgnoreCase(method);
        List<FormEntry> entries = get ? Collections.<FormEntry>emptyList() : Collections.singletonList(entry);
        HttpResponse response = null;
        try {
            response = ConnectionFactory.execute(get ? RequestMethod.GET : RequestMethod.POST, url,
                    Collections.singletonMap("Content-Type", "application/json; charset=utf-8"), entries, config);
            return new Response(response.getStatusCode(), response.getBody());
        } catch (IOException | RuntimeException e) {
            throw new RequestException(method + " " + url + " failed", e);
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }
}
