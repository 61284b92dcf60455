package com.lorsalin.coin.sdk;

import com.lorsalin.coin.sdk.listeners.OnResponseListener;

/**
 * A task's reward: the number the server answers, as a Long.
 */
public class RewardQueryCallback extends TypedResponseListener {

    public RewardQueryCallback(OnResponseListener listener) {
        super(listener);
    }

    @Override
    public Object parse(Object result) {
        return result instanceof Number ? ((Number) result).longValue() : null;
    }
}
