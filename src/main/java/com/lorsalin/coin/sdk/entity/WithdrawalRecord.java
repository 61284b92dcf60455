/*
 * One withdrawal history entry parsed by fromJson; amount and id read as 0, and the strings as
 * empty, when their keys are missing.
 */
package com.lorsalin.coin.sdk.entity;

import org.json.JSONObject;

/**
 * 提现历史记录
 */
public class WithdrawalRecord {

    public long amount;
    public long id;
    public String method;
    /**
     * 状态，待审核 FAIL SUCCESS QUEUING AUDITING
     */
    public String status;
    /**
     * time is kept as the raw string from the JSON, with no parsing.
     */
    public String time;
    public String errDesc;

    public static WithdrawalRecord fromJson(JSONObject jsonObject) {
        WithdrawalRecord record = new WithdrawalRecord();
        record.amount = jsonObject.optLong("amount");
        record.id = jsonObject.optLong("id");
        record.method = jsonObject.optString("method");
        record.status = jsonObject.optString("status");
        record.time = jsonObject.optString("time");
        record.errDesc = jsonObject.optString("errDesc");
        return record;
    }
}
