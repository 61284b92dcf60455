package com.lorsalin.coin.sdk;

import com.lorsalin.coin.sdk.listeners.OnResponseListener;

/**
 * Account removal: the result's text.
 */
public class UnregisterCallback extends ServerDataCallback {

    public UnregisterCallback(OnResponseListener listener) {
        super(listener);
    }
}
