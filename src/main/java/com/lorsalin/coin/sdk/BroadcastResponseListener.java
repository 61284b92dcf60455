package com.lorsalin.coin.sdk;

import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.redpacket.Broadcast;

/**
 * The broadcast list, a JSON array of Broadcast.
 */
public class BroadcastResponseListener extends TypedResponseListener {

    public BroadcastResponseListener(OnResponseListener listener) {
        super(listener);
    }

    @Override
    public Object parse(Object result) {
        return parseList(result, Broadcast::fromJson);
    }
}
