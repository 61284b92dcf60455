/*
 * Holds the outcome of a withdrawal: the units used, the amount withdrawn and what remains. Each
 * is read with an explicit 0 fallback, the same as optLong's own default.
 */
package com.lorsalin.coin.sdk.entity;

import org.json.JSONObject;

public class WithdrawalResult {

    /**
     * 提现成功后
     */
    public long useNumber;
    public long withdrawalAmount;
    public long remainNumber;
    public long remainAmount;


    public static WithdrawalResult fromJson(JSONObject jsonObject) {
        WithdrawalResult result = new WithdrawalResult();
        result.useNumber = jsonObject.optLong("useNumber", 0);
        result.withdrawalAmount = jsonObject.optLong("withdrawalAmount", 0);
        result.remainNumber = jsonObject.optLong("remainNumber", 0);
        result.remainAmount = jsonObject.optLong("remainAmount", 0);
        return result;
    }
}
