/*
 * Flat snapshot of a user account and its balances, filled by fromJson from one JSON object that
 * has a key for each field, under the same name.
 */
package com.lorsalin.coin.sdk.entity;

import org.json.JSONObject;

public class User {
    /**
     * 用户id
     */
    public long userId;
    /**
     * 设备id
     */
    public String uuid;
    /**
     * 昵称
     */
    public String name;
    /**
     * 性别0，女，1 男
     */
    public int sex;
    /**
     * 头像
     */
    public String avatar;
    /**
     * 现金红包余额，单位：个
     */
    public long number;
    /**
     * 金币余额，单位：个
     */
    public long numberBalloon;
    /**
     * 现金余额，单位：分
     */
    public long amount;
    /**
     * 现金气球，单位：分
     */
    public long amountBalloon;

    public String accessToken;
    /**
     * 提现账号
     */
    public String aliPayAccount;
    /**
     * 提现账号中实名名称
     */
    public String aliPayName;
    /**
     * 用户创建时间
     */
    public long createTime;
    /**
     * 是否已经支付宝实名认证
     */
    public boolean alreadyAliAuth;
    /**
     * 用户广告权益等级
      */
    public int vdLevel;

    /**
     * 待查现金说明
      */
    public String waitAmountTips;

    /**
     * 待查次数
     */
    public long waitNumber;
    /**
     * 待查金额
     */
    public long waitAmount;

    /**
     * 昨日会免任务红包数量
     */
    public long yesterdayEntryNumber;
    /**
     * 昨天会免任务获得现金总数
     */
    public long yesterdayEntryAmount;

    /**
     * 宝箱奖励剩余的数量
     */
    public long boxNumber;

    /**
     * Every read uses an opt accessor, so a missing key leaves 0, false or an empty string instead
     * of throwing. The caller must pass a non-null object.
     */
    public static User fromJson(JSONObject jsonObject) {
        User u = new User();
        // A missing userId reads as 0, which the object cannot tell apart from a real id of 0.
        u.userId = jsonObject.optLong("userId");
        u.uuid = jsonObject.optString("uuid");
        u.name = jsonObject.optString("name");
        // sex is copied as any int; values other than 0 and 1 are not rejected.
        u.sex = jsonObject.optInt("sex");
        u.avatar = jsonObject.optString("avatar");
        u.number = jsonObject.optLong("number");
        u.numberBalloon = jsonObject.optLong("numberBalloon");
        u.amount = jsonObject.optLong("amount");
        u.amountBalloon = jsonObject.optLong("amountBalloon");
        u.accessToken = jsonObject.optString("accessToken");
        u.aliPayAccount = jsonObject.optString("aliPayAccount");
        u.aliPayName = jsonObject.optString("aliPayName");
        // createTime is read as a long here, while the invitee detail keeps its createTime as a
        // string.
        u.createTime = jsonObject.optLong("createTime");
        u.alreadyAliAuth = jsonObject.optBoolean("alreadyAliAuth");
        u.vdLevel = jsonObject.optInt("vdLevel");
        u.waitAmountTips = jsonObject.optString("waitAmountTips");

        // The pending and yesterday counters below share the same 0 default, so 0 means either
        // none or not sent.
        u.waitNumber = jsonObject.optLong("waitNumber");
        u.waitAmount = jsonObject.optLong("waitAmount");
        u.yesterdayEntryNumber = jsonObject.optLong("yesterdayEntryNumber");
        u.yesterdayEntryAmount = jsonObject.optLong("yesterdayEntryAmount");
        u.boxNumber = jsonObject.optLong("boxNumber");

        return u;
    }
}
