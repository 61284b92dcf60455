package com.sdk.engine.net.connection;

import com.sdk.engine.net.entity.FormEntry;
import com.sdk.engine.net.params.RequestMethod;
import com.sdk.engine.net.response.HttpResponse;
import com.sdk.engine.net.storage.HttpConfig;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/** Opens the connection for a request's method type, sends the request and returns the answer. */
public final class ConnectionFactory {
    private ConnectionFactory() {
    }

    public static HttpResponse execute(int methodType, String url, Map<String, String> headers,
                                       List<FormEntry> entries, HttpConfig config) throws IOException {
        HttpConnection connection = open(methodType, url);
        try {
            connection.applyTo(config);
            connection.setRequestHeaders(headers);
            if (methodType != RequestMethod.GET) {
                connection.connection.setDoOutput(true);
            }
            connection.writeBody(entries);
            return connection.getResponse();
        } catch (IOException | RuntimeException e) {
            connection.disconnect();
            throw e;
        }
    }

    private static HttpConnection open(int methodType, String url) throws IOException {
        switch (methodType) {
            case RequestMethod.GET:
                return new GetConnection(url, null, null);
            case RequestMethod.POST:
                return new PostConnection(url, null, null);
            default:
                return new MultipartConnection(url, null, null);
        }
    }
}
