package com.milavia.ad.sdk.internal.api.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** An HTTP GET; {@link #perform()} runs it on the calling thread. */
public class GetRequest {
    public final String url;

    public GetRequest(String url) {
        this.url = url;
    }

    public Response perform() throws IOException {
        return send("GET", null, null);
    }

    Response send(String method, String contentType, byte[] body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod(method);
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buf = new byte[4096];
                    for (int n; (n = stream.read(buf)) > 0; ) {
                        bytes.write(buf, 0, n);
                    }
                }
            }
            return new Response(code, bytes.toByteArray());
        } finally {
            conn.disconnect();
        }
    }
}
