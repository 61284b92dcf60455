/*
 * Implements OnResponseListener with every callback empty, for callers that must pass a listener
 * but want no result, error or body.
 */
package com.lorsalin.coin.sdk;

import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.Message;

/**
 * 空请求监听
 */
public class NoopCallback<T> implements OnResponseListener<T> {
    @Override
    public void onError(Message message) {

    }

    @Override
    public void onResponse(T result) {

    }

    @Override
    public void onResponseBody(String result) {

    }
}
