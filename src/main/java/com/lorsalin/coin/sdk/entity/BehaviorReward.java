/*
 * Holds the reward the server returns for a behavior, with counts and amounts for this grant and
 * the running totals next to them. It is built only through fromJson from one JSON object.
 */
package com.lorsalin.coin.sdk.entity;

import org.json.JSONObject;

public class BehaviorReward {
    /**
     * 获得红包数量
     */
    public long number;
    /**
     * 获得气球数量
     */
    public long numberBalloon;
    /**
     * 获得红包金额
     */
    public long amount;
    /**
     * 获得气球金额
     */
    public long amountBalloon;

    public int vdLevel;

    /**
     * 宝箱奖励数量
     */
    public long boxNumber;

    /**
     * 获得红包数量
     */
    public long totalNumber;
    /**
     * 获得气球数量
     */
    public long totalNumberBalloon;
    /**
     * 获得红包金额
     */
    public long totalAmount;
    /**
     * 获得气球金额
     */
    public long totalAmountBalloon;

    /**
     * Reads each field by its own key with optLong or optInt, so a missing or non-numeric key
     * leaves 0 instead of throwing. The caller must pass a non-null object.
     */
    public static BehaviorReward fromJson(JSONObject jsonObject) {
        BehaviorReward reward = new BehaviorReward();
        reward.number = jsonObject.optLong("number");
        reward.numberBalloon = jsonObject.optLong("numberBalloon");
        reward.amount = jsonObject.optLong("amount");
        reward.amountBalloon = jsonObject.optLong("amountBalloon");
        // vdLevel is copied as the plain int found under the vdLevel key.
        reward.vdLevel = jsonObject.optInt("vdLevel");
        reward.boxNumber = jsonObject.optLong("boxNumber");
        reward.totalNumber = jsonObject.optLong("totalNumber");
        reward.totalNumberBalloon = jsonObject.optLong("totalNumberBalloon");
        reward.totalAmount = jsonObject.optLong("totalAmount");
        reward.totalAmountBalloon = jsonObject.optLong("totalAmountBalloon");
        return reward;
    }
}
