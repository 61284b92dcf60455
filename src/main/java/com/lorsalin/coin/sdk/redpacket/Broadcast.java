/*
 * Holds one broadcast entry (avatar, user name and amount as text) parsed from a server JSON
 * object; fromJson uses optString, so a missing key gives an empty string instead of an error.
 */
package com.lorsalin.coin.sdk.redpacket;

import org.json.JSONObject;

/**
 * 广播
 */
public class Broadcast {

    /**
     * 头像
     */
    public String avatar;

    /**
     * 用户名
     */
    public String userName;

    /**
     * 金额
     */
    public String amount;


    public static Broadcast fromJson(JSONObject jsonObject) {
        Broadcast broadcast = new Broadcast();
        broadcast.avatar = jsonObject.optString("avatar");
        broadcast.userName = jsonObject.optString("userName");
        broadcast.amount = jsonObject.optString("amount");
        return broadcast;
    }
}
