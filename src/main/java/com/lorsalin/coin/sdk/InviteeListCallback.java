package com.lorsalin.coin.sdk;

import com.lorsalin.coin.sdk.entity.InviteeDetail;
import com.lorsalin.coin.sdk.listeners.OnResponseListener;

import org.json.JSONObject;

/**
 * The invitees: the detailList of an InviteeDetailResult.
 */
public class InviteeListCallback extends TypedResponseListener {

    public InviteeListCallback(OnResponseListener listener) {
        super(listener);
    }

    @Override
    public Object parse(Object result) {
        return result instanceof JSONObject ? InviteeDetail.InviteeDetailResult.fromJson((JSONObject) result).detailList : null;
    }
}
