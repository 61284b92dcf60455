/*
 * One withdrawal option: its amount in cents, its status, and the level and login-day thresholds,
 * parsed by fromJson one key per field.
 */
package com.lorsalin.coin.sdk.entity;

import org.json.JSONObject;

public class WithdrawalItem {
    /**
     * 提现标识 如wx wx-h5
     */
    public String code;
    /**
     * 红包数量
     */
    public long number;
    /**
     * 提现现金，单位：分
     */
    public long amount;
    /**
     * 提现额度状态
     */
    public int status;
    /**
     * 提现额度类型
     */
    public int type;

    /**
     * 一次性唯一id
     */
    public String oneTimeUniqueId;
    /**
     * 每日可提现次数
     */
    public int dailyWithdrawalTimes;
    /**
     * 可提现数量小于的限制等级
     */
    public int needLevel;

    /**
     * 当前已达到等级
     */
    public int alreadyLevel;

    /**
     * 需要的提现登陆天数
     */
    public int needLoginDays;

    /**
     * 已经达到的提现登陆天数
     */
    public int alreadyLoginDays;

    /**
     * Missing keys give 0 or an empty string, so an item without needLevel or needLoginDays reads
     * as needing 0.
     */
    public static WithdrawalItem fromJson(JSONObject jsonObject) {
        WithdrawalItem item = new WithdrawalItem();
        item.code = jsonObject.optString("code");
        item.number = jsonObject.optLong("number");
        item.amount = jsonObject.optLong("amount");
        item.status = jsonObject.optInt("status");
        item.type = jsonObject.optInt("type");
        item.oneTimeUniqueId = jsonObject.optString("oneTimeUniqueId");
        item.dailyWithdrawalTimes = jsonObject.optInt("dailyWithdrawalTimes");
        // needLevel pairs with alreadyLevel, and needLoginDays with alreadyLoginDays. This class
        // only stores them and compares nothing.
        item.needLevel = jsonObject.optInt("needLevel");
        item.alreadyLevel = jsonObject.optInt("alreadyLevel");
        item.needLoginDays = jsonObject.optInt("needLoginDays");
        item.alreadyLoginDays = jsonObject.optInt("alreadyLoginDays");
        return item;
    }
}
