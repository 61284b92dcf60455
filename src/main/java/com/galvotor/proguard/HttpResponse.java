/*
 * Carries the status code, complete body bytes and header map that HttpRequest.execute produces.
 * headers is null when the connection reported no header fields.
 */
package com.galvotor.proguard;

import java.util.List;
import java.util.Map;

public class HttpResponse {
    public int statusCode;
    public Map<String, List<String>> headers;
    public byte[] body;

    public HttpResponse(int code, byte[] body, Map<String, List<String>> responseHeaders) {
        this.statusCode = code;
        this.body = body;
        this.headers = responseHeaders;
    }
}
