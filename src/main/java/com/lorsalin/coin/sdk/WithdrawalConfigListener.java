/*
 * Wraps an OnResponseListener for the withdrawal-config request. A JSONObject result is parsed
 * with WithdrawalConfig.fromJson and sent to onResponse, then every result's text goes to
 * onResponseBody. Errors are forwarded unchanged.
 */
package com.lorsalin.coin.sdk;

import com.lorsalin.coin.sdk.entity.WithdrawalConfig;
import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.Message;
import com.lorsalin.coin.sdk.net.ResponseListener;

import org.json.JSONObject;

public class WithdrawalConfigListener implements ResponseListener {
    public final OnResponseListener listener;

    public WithdrawalConfigListener(OnResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Message message) {
        this.listener.onError(message);
    }

    @Override
    public void onResponseResult(Object result) {
        if (result instanceof JSONObject) {
            JSONObject object = (JSONObject)result;
            WithdrawalConfig config = WithdrawalConfig.fromJson(object);
            this.listener.onResponse(config);
        }
        this.listener.onResponseBody(result.toString());

    }
}
