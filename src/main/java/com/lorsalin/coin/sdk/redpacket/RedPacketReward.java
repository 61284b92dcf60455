/*
 * Carries the reward result delivered by RedPacket.getReward and getSignReward;
 * RewardResponseHandler copies all of it except success into a Reward. fromJson reads every key
 * with an opt method, so missing values become false or 0 rather than throwing.
 */
package com.lorsalin.coin.sdk.redpacket;

import org.json.JSONObject;

/**
 * 获得的红包详情
 */
public class RedPacketReward {

    /**
     * 是否成功奖励
     */
    public boolean success;

    /**
     * 红包奖励个数
     */
    public long number;

    /**
     * 红包奖励金额
     */
    public long amount;

    /**
     * 红包总共个数
     */
    public long totalNumber;

    /**
     * 红包总金额
     */
    public long totalAmount;


    public static RedPacketReward fromJson(JSONObject jsonObject) {
        RedPacketReward reward = new RedPacketReward();

        reward.success = jsonObject.optBoolean("success");
        reward.number = jsonObject.optLong("number");
        reward.amount = jsonObject.optLong("amount");
        reward.totalNumber = jsonObject.optLong("totalNumber");
        reward.totalAmount = jsonObject.optLong("totalAmount");

        return reward;
    }
}
