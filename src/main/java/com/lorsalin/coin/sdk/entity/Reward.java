/*
 * Parses the reward granted after an ad view: counts and amounts for this grant, running totals,
 * the user's ad level, view counters and a set of strings from nrsats. Everything is filled by the
 * single fromJson, which reads scalar keys with opt accessors so that missing keys become 0 or
 * false.
 */
package com.lorsalin.coin.sdk.entity;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class Reward {
    /**
     * 是否为红包类型奖励
     */
    public int rewardType;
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
    /**
     * 获得红包总数量
     */
    public long totalNumber;
    /**
     * 获得金币总数量
     */
    public long totalNumberBalloon;
    /**
     * 获得红包总金额
     */
    public long totalAmount;
    /**
     * 获得气球总金额
     */
    public long totalAmountBalloon;

    /**
     * 用户当前的广告权益等级。当前等级是从1到3
     */
    public int vdLevel;

    /**
     * 用户等级是否升级
     */
    public boolean vdUpgrade;

    /**
     * 是否需要自动提现
     */
    public boolean upgradeAutoWithdrawal;
    /**
     * 连续观看视频次数
     */
    public int continueViewNum;
    /**
     * 用户累计观看限制视频次数
     */
    public int directViewNum;

    /**
     * 待查数量
     */
    public long waitNumber;

    /**
     * 代查现金金额
     */
    public long waitAmount;

    /**
     * 宝箱奖励数量
     */
    public long boxNumber;

    /**
     * Not recommend show ad
     */
    public Set<String> nrsats;


    /**
     * The caller must pass a non-null object; no key is required.
     */
    public static Reward fromJson(JSONObject jsonObject) {
        Reward reward = new Reward();
        reward.rewardType = jsonObject.optInt("rewardType");
        reward.number = jsonObject.optLong("number");
        reward.numberBalloon = jsonObject.optLong("numberBalloon");
        reward.amount = jsonObject.optLong("amount");
        reward.amountBalloon = jsonObject.optLong("amountBalloon");
        reward.totalNumber = jsonObject.optLong("totalNumber");
        reward.totalNumberBalloon = jsonObject.optLong("totalNumberBalloon");
        reward.totalAmount = jsonObject.optLong("totalAmount");
        reward.totalAmountBalloon = jsonObject.optLong("totalAmountBalloon");

        reward.vdLevel = jsonObject.optInt("vdLevel");
        // optBoolean gives false when vdUpgrade or upgradeAutoWithdrawal is missing.
        reward.vdUpgrade = jsonObject.optBoolean("vdUpgrade");
        reward.upgradeAutoWithdrawal = jsonObject.optBoolean("upgradeAutoWithdrawal");
        reward.continueViewNum = jsonObject.optInt("continueViewNum");
        reward.directViewNum = jsonObject.optInt("directViewNum");
        reward.waitNumber = jsonObject.optLong("waitNumber");
        reward.waitAmount = jsonObject.optLong("waitAmount");
        reward.boxNumber = jsonObject.optLong("boxNumber");

        // nrsats is always a set, and it is empty when the key is absent or not an array.
        Set<String> nrsats = new HashSet<>();
        JSONArray jarray = jsonObject.optJSONArray("nrsats");
        if (null != jarray) {
            for (int i = 0, length = jarray.length(); i < length; i++) {
                // The "" fallback turns a missing element into an empty string, which the isEmpty
                // check then drops. Non-string elements such as numbers are kept in their string
                // form.
                String nt = jarray.optString(i, "");
                if (!TextUtils.isEmpty(nt)) {
                    // The HashSet removes repeats, so ["a", "", "a"] ends up as the single entry
                    // a.
                    nrsats.add(nt);
                }
            }
        }

        reward.nrsats = nrsats;

        return reward;
    }
}
