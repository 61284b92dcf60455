package com.lorsalin.coin.sdk;

import com.lorsalin.coin.sdk.entity.InviteBindResult;
import com.lorsalin.coin.sdk.listeners.OnResponseListener;

import org.json.JSONObject;

/**
 * Result of an invitation-code bind: an InviteBindResult.
 */
public class BindInviteCodeCallback extends TypedResponseListener {

    public BindInviteCodeCallback(OnResponseListener listener) {
        super(listener);
    }

    @Override
    public Object parse(Object result) {
        return result instanceof JSONObject ? InviteBindResult.fromJson((JSONObject) result) : null;
    }
}
