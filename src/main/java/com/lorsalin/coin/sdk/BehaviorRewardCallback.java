package com.lorsalin.coin.sdk;

import com.lorsalin.coin.sdk.entity.BehaviorReward;
import com.lorsalin.coin.sdk.listeners.OnResponseListener;

import org.json.JSONObject;

/**
 * A behaviour reward: a BehaviorReward.
 */
public class BehaviorRewardCallback extends TypedResponseListener {

    public BehaviorRewardCallback(OnResponseListener listener) {
        super(listener);
    }

    @Override
    public Object parse(Object result) {
        return result instanceof JSONObject ? BehaviorReward.fromJson((JSONObject) result) : null;
    }
}
