/*
 * Adapts a ResponseListener to an OnResponseListener. Errors pass straight through. A JSONObject
 * result is parsed with RedPacketUser.fromJson and delivered through onResponse.
 */
package com.lorsalin.coin.sdk;

import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.Message;
import com.lorsalin.coin.sdk.net.ResponseListener;
import com.lorsalin.coin.sdk.redpacket.RedPacketUser;

import org.json.JSONObject;

public class RedPacketUserListener implements ResponseListener {
    public final OnResponseListener listener;

    public RedPacketUserListener(OnResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Message message) {
        this.listener.onError(message);
    }

    @Override
    public void onResponseResult(Object result) {
        if (result instanceof JSONObject) {
            RedPacketUser redPacketUser = RedPacketUser.fromJson((JSONObject) result);
            this.listener.onResponse(redPacketUser);
        }
        // Every result's text reaches onResponseBody, after onResponse when the result was JSON.
        this.listener.onResponseBody(result.toString());
    }
}
