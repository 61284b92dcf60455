package com.lorsalin.coin.sdk;

import com.lorsalin.coin.sdk.entity.InviteInfo;
import com.lorsalin.coin.sdk.listeners.OnResponseListener;

import org.json.JSONObject;

/**
 * The user's invitation info: an InviteInfo.
 */
public class InviteInfoCallback extends TypedResponseListener {

    public InviteInfoCallback(OnResponseListener listener) {
        super(listener);
    }

    @Override
    public Object parse(Object result) {
        return result instanceof JSONObject ? InviteInfo.fromJson((JSONObject) result) : null;
    }
}
