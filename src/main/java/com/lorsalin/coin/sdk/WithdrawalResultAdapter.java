/*
 * Bridges the network ResponseListener to OnResponseListener for a withdrawal request. A
 * JSONObject result is parsed into a SmallWithdrawalResult and passed to onResponse, and every
 * result is then passed as text to onResponseBody.
 */
package com.lorsalin.coin.sdk;

import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.Message;
import com.lorsalin.coin.sdk.net.ResponseListener;
import com.lorsalin.coin.sdk.redpacket.SmallWithdrawalResult;

import org.json.JSONObject;

public class WithdrawalResultAdapter implements ResponseListener {

    public final OnResponseListener listener;

    public WithdrawalResultAdapter(OnResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Message message) {
        listener.onError(message);
    }

    @Override
    public void onResponseResult(Object result) {
        // For a JSONObject, the listener sees onResponse before onResponseBody. Other result
        // types, such as a JSONArray, yield only onResponseBody.
        if (result instanceof JSONObject) {
            JSONObject object = (JSONObject) result;
            SmallWithdrawalResult smallWithdrawalResult = SmallWithdrawalResult.fromJson(object);
            listener.onResponse(smallWithdrawalResult);
        }

        listener.onResponseBody(result.toString());
    }

}
