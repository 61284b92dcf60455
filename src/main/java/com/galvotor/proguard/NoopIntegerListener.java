package com.galvotor.proguard;

import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.Message;

/**
 * A response listener that does nothing except cast a success value to Integer.
 */
public class NoopIntegerListener implements OnResponseListener {
    @Override
    public void onResponse(Object data) {
        // A non-Integer success value throws a ClassCastException here.
        Integer result = (Integer) data;
    }

    @Override
    public void onResponseBody(String body) {

    }

    @Override
    public void onError(Message error) {

    }
}
