/*
 * Adapts an SDK response listener: successful responses are cast to List and passed to a wrapped
 * delegate, errors go to RewardManager2.handleError, and raw bodies are ignored.
 */
package com.galvotor.proguard;

import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.Message;

import java.util.List;

public class RewardResponseListener implements OnResponseListener {

    public final RewardManager2 rewardManager;
    public final OnResponseListener delegate;

    public RewardResponseListener(RewardManager2 rewardManager, OnResponseListener delegate) {
        this.rewardManager = rewardManager;
        this.delegate = delegate;
    }

    @Override
    public void onResponse(Object response) {
        // A response that is not a List throws ClassCastException here.
        List result = (List) response;
        delegate.onResponse(result);
    }

    @Override
    public void onResponseBody(String jsonBody) {
    }

    @Override
    public void onError(Message msg) {
        int resultCode = msg.code;
        boolean coded = rewardManager.handleError(msg);
        if (coded) {
            return;
        }

    }
}
