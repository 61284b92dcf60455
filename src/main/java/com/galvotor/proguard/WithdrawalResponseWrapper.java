/*
 * Forwards withdrawal-item results to a delegate, but sends errors to the owning RewardManager2
 * rather than to the delegate, so the delegate's onError is not called from here.
 */
package com.galvotor.proguard;

import com.lorsalin.coin.sdk.entity.WithdrawalItemsResult;
import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.Message;

public class WithdrawalResponseWrapper implements OnResponseListener {

    public final OnResponseListener delegate;
    public final RewardManager2 owner;
    public WithdrawalResponseWrapper(RewardManager2 owner, OnResponseListener delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public void onResponse(Object data) {
        // The cast needs a WithdrawalItemsResult and throws a ClassCastException before the
        // delegate is reached otherwise.
        WithdrawalItemsResult withdrawalItemsResult = (WithdrawalItemsResult) data;
        delegate.onResponse(withdrawalItemsResult);
    }

    @Override
    public void onResponseBody(String body) {
    }

    @Override
    public void onError(Message error) {
        owner.handleError(error);
    }
}
