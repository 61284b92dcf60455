package com.sdk.engine.http.client;

import com.sdk.engine.net.params.RequestParams;
import com.sdk.engine.net.response.HttpResponse;

import java.io.IOException;

public interface HttpClient {
    HttpResponse execute(RequestParams params) throws IOException;
}
