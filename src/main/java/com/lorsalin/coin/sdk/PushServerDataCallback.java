package com.lorsalin.coin.sdk;

import com.lorsalin.coin.sdk.listeners.OnResponseListener;

/**
 * Game data push: the number the server answers, as an Integer.
 */
public class PushServerDataCallback extends TypedResponseListener {

    public PushServerDataCallback(OnResponseListener listener) {
        super(listener);
    }

    @Override
    public Object parse(Object result) {
        return result instanceof Number ? ((Number) result).intValue() : null;
    }
}
