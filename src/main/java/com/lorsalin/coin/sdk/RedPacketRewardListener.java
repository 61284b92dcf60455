package com.lorsalin.coin.sdk;

import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.redpacket.RedPacketReward;

import org.json.JSONObject;

/**
 * A red-packet task reward: a RedPacketReward.
 */
public class RedPacketRewardListener extends TypedResponseListener {

    public RedPacketRewardListener(OnResponseListener listener) {
        super(listener);
    }

    @Override
    public Object parse(Object result) {
        return result instanceof JSONObject ? RedPacketReward.fromJson((JSONObject) result) : null;
    }
}
