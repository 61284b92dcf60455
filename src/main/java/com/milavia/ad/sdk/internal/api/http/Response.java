package com.milavia.ad.sdk.internal.api.http;

import java.nio.charset.StandardCharsets;

/** A finished HTTP exchange: its status and body. */
public class Response {
    private final int responseCode;
    private final byte[] body;

    public Response(int responseCode, byte[] body) {
        this.responseCode = responseCode;
        this.body = body;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public byte[] getBytes() {
        return body;
    }

    public String getContent() {
        return new String(body, StandardCharsets.UTF_8);
    }
}
