package com.lorsalin.coin.sdk;

import com.lorsalin.coin.sdk.entity.WithdrawalItem;
import com.lorsalin.coin.sdk.entity.WithdrawalItemsResult;
import com.lorsalin.coin.sdk.listeners.OnResponseListener;

import org.json.JSONObject;

/**
 * Withdrawal items in either shape the server sends: an object gives a WithdrawalItemsResult, an array a list of WithdrawalItem.
 */
public class WithdrawalItemsCallback extends TypedResponseListener {

    public WithdrawalItemsCallback(OnResponseListener listener) {
        super(listener);
    }

    @Override
    public Object parse(Object result) {
        if (result instanceof JSONObject) {
            return WithdrawalItemsResult.fromJson((JSONObject) result);
        }
        return parseList(result, WithdrawalItem::fromJson);
    }
}
