/*
 * Parses the withdrawal overview: the balance count, the amount in cents, the ratio string, and a
 * list of options, each built by WithdrawalItem.fromJson in array order.
 */
package com.lorsalin.coin.sdk.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WithdrawalItemsResult {

    /**
     * 提现红包数量数量
     */
    public long number;
    /**
     * 现金可提现额，单位：分
     */
    public long amount;

    /**
     * 金币兑换钱的比例
     */
    public String ratio;

    /**
     * 提现额度
     */
    public List<WithdrawalItem> amountList;

    public static WithdrawalItemsResult fromJson(JSONObject jsonObject) {
        WithdrawalItemsResult result = new WithdrawalItemsResult();
        result.number = jsonObject.optLong("number");
        result.amount = jsonObject.optLong("amount");
        result.ratio = jsonObject.optString("ratio");
        List<WithdrawalItem> items = new ArrayList<>();
        JSONArray jslist = jsonObject.optJSONArray("amountList");
        if (jslist != null) {
            for (int i = 0, len = jslist.length(); i < len; i++) {
                JSONObject jobj = jslist.optJSONObject(i);
                // optJSONObject returns null for elements that are not JSON objects, and these are
                // skipped. amountList may therefore be shorter than the array but never holds
                // null, and it is empty when the array is missing.
                if (jobj != null) {
                    WithdrawalItem item = WithdrawalItem.fromJson(jobj);
                    items.add(item);
                }
            }
        }
        result.amountList = items;
        return result;
    }
}
