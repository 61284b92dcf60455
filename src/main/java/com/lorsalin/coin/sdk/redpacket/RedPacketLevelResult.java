/*
 * Result type that RedPacket.addExp's listener receives. Because fromJson uses optBoolean and
 * optInt, absent keys yield false for success and upgrade and 0 for level.
 */
package com.lorsalin.coin.sdk.redpacket;

import org.json.JSONObject;

public class RedPacketLevelResult {

    public boolean success;

    public boolean upgrade;

    public int level;

    public static RedPacketLevelResult fromJson(JSONObject jsonObject) {
        RedPacketLevelResult rewardQueryResult = new RedPacketLevelResult();

        rewardQueryResult.success = jsonObject.optBoolean("success");
        rewardQueryResult.upgrade = jsonObject.optBoolean("upgrade");
        rewardQueryResult.level = jsonObject.optInt("level");

        return rewardQueryResult;
    }
}
