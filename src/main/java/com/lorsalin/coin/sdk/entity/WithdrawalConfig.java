/*
 * Reads the minimum withdrawal amount from the minimumWithdrawalAmount key, whose name differs
 * from the field's, defaulting to 0.
 */
package com.lorsalin.coin.sdk.entity;

import org.json.JSONObject;

public class WithdrawalConfig {

    public long minWithdrawalAmount;


    public static WithdrawalConfig fromJson(JSONObject jsonObject) {
        WithdrawalConfig config = new WithdrawalConfig();
        config.minWithdrawalAmount = jsonObject.optLong("minimumWithdrawalAmount", 0);
        return config;
    }
}
