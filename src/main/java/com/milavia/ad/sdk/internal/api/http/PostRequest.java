package com.milavia.ad.sdk.internal.api.http;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** An HTTP POST of a JSON body; {@link #perform()} runs it on the calling thread. */
public class PostRequest extends GetRequest {
    public final RequestParams params;

    public PostRequest(String url, RequestParams params) {
        super(url);
        this.params = params;
    }

    @Override
    public Response perform() throws IOException {
        return send("POST", "application/json; charset=utf-8", params.json.toString().getBytes(StandardCharsets.UTF_8));
    }
}
