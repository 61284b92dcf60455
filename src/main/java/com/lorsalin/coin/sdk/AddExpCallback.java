package com.lorsalin.coin.sdk;

import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.redpacket.RedPacketLevelResult;

import org.json.JSONObject;

/**
 * Experience added: a RedPacketLevelResult.
 */
public class AddExpCallback extends TypedResponseListener {

    public AddExpCallback(OnResponseListener listener) {
        super(listener);
    }

    @Override
    public Object parse(Object result) {
        return result instanceof JSONObject ? RedPacketLevelResult.fromJson((JSONObject) result) : null;
    }
}
