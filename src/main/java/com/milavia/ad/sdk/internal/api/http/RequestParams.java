package com.milavia.ad.sdk.internal.api.http;

import org.json.JSONObject;

/** A JSON request body. */
public class RequestParams {
    public final JSONObject json;

    public RequestParams(JSONObject json) {
        this.json = json;
    }
}
