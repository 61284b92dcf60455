package com.lorsalin.coin.sdk;

import com.lorsalin.coin.sdk.listeners.OnResponseListener;

/**
 * A result wanted as text (stored game data, ad control): the result's text.
 */
public class ServerDataCallback extends TypedResponseListener {

    public ServerDataCallback(OnResponseListener listener) {
        super(listener);
    }

    @Override
    public Object parse(Object result) {
        return result.toString();
    }
}
