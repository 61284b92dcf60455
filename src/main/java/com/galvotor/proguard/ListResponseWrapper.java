package com.galvotor.proguard;

import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.Message;

import java.util.List;

/**
 * Adapts a list response for a delegate listener: results pass through as a List, errors go
 * straight on, and raw bodies are dropped.
 */
public class ListResponseWrapper implements OnResponseListener {

    public final OnResponseListener delegate;

    /**
     * The owner argument is accepted but not stored.
     */
    public ListResponseWrapper(RewardManager2 owner, OnResponseListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onResponse(Object data) {
        // The cast needs the data to be a List; any other type throws a ClassCastException before
        // the delegate is called.
        List list = (List) data;
        delegate.onResponse(list);
    }

    @Override
    public void onResponseBody(String body) {
    }

    @Override
    public void onError(Message error) {
        delegate.onError(error);
    }
}
