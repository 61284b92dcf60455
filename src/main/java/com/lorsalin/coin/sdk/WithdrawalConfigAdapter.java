/*
 * Bridges the network ResponseListener to OnResponseListener for the withdrawal config call. A
 * JSONObject result is parsed into a SmallWithdrawalConfig and passed to onResponse, and every
 * result is then passed as text to onResponseBody.
 */
package com.lorsalin.coin.sdk;

import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.Message;
import com.lorsalin.coin.sdk.net.ResponseListener;
import com.lorsalin.coin.sdk.redpacket.SmallWithdrawalConfig;

import org.json.JSONObject;

public class WithdrawalConfigAdapter implements ResponseListener {

    public final OnResponseListener listener;

    public WithdrawalConfigAdapter(OnResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Message message) {
        listener.onError(message);
    }

    @Override
    public void onResponseResult(Object result) {
        // A result of any other type skips onResponse, so listeners receive only the body string.
        if (result instanceof JSONObject) {
            JSONObject object = (JSONObject) result;
            SmallWithdrawalConfig config = SmallWithdrawalConfig.fromJson(object);
            listener.onResponse(config);
        }
        listener.onResponseBody(result.toString());
    }

}
