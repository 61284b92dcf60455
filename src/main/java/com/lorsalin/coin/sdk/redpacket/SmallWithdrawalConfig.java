package com.lorsalin.coin.sdk.redpacket;

import org.json.JSONObject;

/**
 * The small withdrawal on offer.
 */
public class SmallWithdrawalConfig {

    public long amount;

    public static SmallWithdrawalConfig fromJson(JSONObject jsonObject) {
        SmallWithdrawalConfig config = new SmallWithdrawalConfig();
        config.amount = jsonObject.optLong("amount");
        return config;
    }
}
