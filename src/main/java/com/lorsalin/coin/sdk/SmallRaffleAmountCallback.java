package com.lorsalin.coin.sdk;

import com.lorsalin.coin.sdk.listeners.OnResponseListener;

/**
 * The small raffle amount, as a Double.
 */
public class SmallRaffleAmountCallback extends TypedResponseListener {

    public SmallRaffleAmountCallback(OnResponseListener listener) {
        super(listener);
    }

    @Override
    public Object parse(Object result) {
        return result instanceof Number ? ((Number) result).doubleValue() : null;
    }
}
