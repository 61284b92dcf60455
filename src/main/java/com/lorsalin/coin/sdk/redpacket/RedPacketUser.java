/*
 * Holds a user's red-packet state, the type RedPacket.queryUser hands to its listener. fromJson
 * parses it with opt getters, so a missing key defaults to 0 or false instead of failing.
 */
package com.lorsalin.coin.sdk.redpacket;

import org.json.JSONObject;

/**
 * 用户红包信息
 */
public class RedPacketUser {

    /**
     * 用户ID
     */
    public long userId;

    /**
     * 用户等级
     */
    public int level;

    /**
     * 红包个数
     */
    public long number;

    /**
     * 红包总金额
     */
    public long amount;

    /**
     * 新用户红包个数
     */
    public long newUserNumber;

    /**
     * 是否为新用户
     */
    public boolean isNew;

    /**
     * 累计登录天数
     */
    public int accumulatedLoginDays;

    /**
     * 是否已完成支付宝认证
     */
    public boolean alreadyAliAuth;

    /**
     * 从json中解析生成对象
     *
     * @param jsonObject json
     * @return 返回对象
     */
    public static RedPacketUser fromJson(JSONObject jsonObject) {
        RedPacketUser redPacketUser = new RedPacketUser();
        redPacketUser.userId = jsonObject.optLong("userId");
        redPacketUser.level = jsonObject.optInt("level");
        redPacketUser.number = jsonObject.optLong("number");
        redPacketUser.amount = jsonObject.optLong("amount");
        // The field name differs from the JSON key: newUserNumber is read from
        // "redEnvelopesNumber", so renaming either side alone breaks the mapping.
        redPacketUser.newUserNumber = jsonObject.optLong("redEnvelopesNumber");
        redPacketUser.isNew = jsonObject.optBoolean("isNew");
        redPacketUser.accumulatedLoginDays = jsonObject.optInt("accumulatedLoginDays");
        redPacketUser.alreadyAliAuth = jsonObject.optBoolean("alreadyAliAuth");
        return redPacketUser;
    }
}
