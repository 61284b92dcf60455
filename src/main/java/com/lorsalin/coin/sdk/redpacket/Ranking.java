/*
 * Holds one ranking entry parsed from JSON by fromJson; a missing avatar or userName key becomes
 * an empty string through optString.
 */
package com.lorsalin.coin.sdk.redpacket;

import org.json.JSONObject;

public class Ranking {

    /**
     * 头像
     */
    public String avatar;

    /**
     * 用户名
     */
    public String userName;


    public static Ranking fromJson(JSONObject jsonObject) {
        Ranking ranking = new Ranking();
        ranking.avatar = jsonObject.optString("avatar");
        ranking.userName = jsonObject.optString("userName");
        return ranking;
    }
}
