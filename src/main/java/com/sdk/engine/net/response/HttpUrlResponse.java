package com.sdk.engine.net.response;

import com.sdk.engine.net.Constants;
import com.sdk.engine.net.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/** The answer on an HttpURLConnection; the body of an error status is read from the error stream. */
public final class HttpUrlResponse implements HttpResponse {
    private final HttpURLConnection connection;

    public HttpUrlResponse(HttpURLConnection connection) {
        this.connection = connection;
    }

    @Override
    public int getStatusCode() throws IOException {
        return connection.getResponseCode();
    }

    @Override
    public String getBody() throws IOException {
        InputStream in = getStatusCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), Constants.CHARSET);
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    @Override
    public void close() {
        connection.disconnect();
    }
}
