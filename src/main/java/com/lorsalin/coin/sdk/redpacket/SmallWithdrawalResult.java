package com.lorsalin.coin.sdk.redpacket;

import org.json.JSONObject;

/**
 * The outcome of a small withdrawal.
 */
public class SmallWithdrawalResult {

    public boolean success;

    public long amount;

    public static SmallWithdrawalResult fromJson(JSONObject jsonObject) {
        SmallWithdrawalResult result = new SmallWithdrawalResult();
        result.success = jsonObject.optBoolean("success");
        result.amount = jsonObject.optLong("amount");
        return result;
    }
}
