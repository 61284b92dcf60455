/* Stand-in for ByteDance TTNet (its Retrofit fork), which is not served: only the members the app calls; requests go through HttpURLConnection. */
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.client.Header;

import java.util.List;

/** A finished call: status, headers and body. */
public final class SsResponse<T> {
    private final int code;
    private final List<Header> headers;
    private final T body;

    SsResponse(int code, List<Header> headers, T body) {
        this.code = code;
        this.headers = headers;
        this.body = body;
    }

    public int code() {
        return code;
    }

    public List<Header> headers() {
        return headers;
    }

    public T body() {
        return body;
    }
}
