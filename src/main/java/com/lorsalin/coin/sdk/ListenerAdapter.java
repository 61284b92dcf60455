/*
 * Bridges the network ResponseListener to the public OnResponseListener. Errors pass through
 * unchanged, and a result is forwarded as its string form, followed by onResponse(true).
 */
package com.lorsalin.coin.sdk;

import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.Message;
import com.lorsalin.coin.sdk.net.ResponseListener;

public class ListenerAdapter implements ResponseListener {

    public final OnResponseListener listener;

    public ListenerAdapter(OnResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Message message) {
        listener.onError(message);
    }

    @Override
    public void onResponseResult(Object result) {
        // A null result throws here, before onResponse is reached.
        listener.onResponseBody(result.toString());
        listener.onResponse(true);
    }

}
