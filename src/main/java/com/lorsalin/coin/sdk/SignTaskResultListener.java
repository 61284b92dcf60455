/*
 * Converts a raw response into a SignTaskResult with fromJson when it is a JSONObject and passes
 * it to the wrapped listener's onResponse. It then sends the result's text to onResponseBody.
 * Errors are forwarded unchanged.
 */
package com.lorsalin.coin.sdk;

import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.Message;
import com.lorsalin.coin.sdk.net.ResponseListener;
import com.lorsalin.coin.sdk.redpacket.SignTaskResult;

import org.json.JSONObject;

public class SignTaskResultListener implements ResponseListener {
    public final OnResponseListener listener;

    public SignTaskResultListener(OnResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Message message) {
        this.listener.onError(message);
    }

    @Override
    public void onResponseResult(Object result) {
        // A non-JSON result skips onResponse but still reaches onResponseBody.
        if (result instanceof JSONObject) {
            JSONObject object = (JSONObject)result;
            SignTaskResult signTaskResult = SignTaskResult.fromJson(object);
            this.listener.onResponse(signTaskResult);
        }
        this.listener.onResponseBody(result.toString());
    }
}
