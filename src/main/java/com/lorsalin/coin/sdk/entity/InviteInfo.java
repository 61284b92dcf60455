/*
 * Parses an invitation summary: the inviter's code and link, the earnings in cents, and a list of
 * invitees. InviteInfo.fromJson drives the parse and hands each array element to the nested
 * Invitee.fromJson, collecting the results in order.
 */
package com.lorsalin.coin.sdk.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InviteInfo {
    /**
     * 邀请码
     */
    public String invitationCode;

    /**
     * 邀请链接
     */
    public String invitationUrl;

    /**
     * 已获邀请奖励获得金额，单位：分
     */
    public long amount;

    /**
     * 累计带来现金收益，单位分
     */
    public long totalRevenueAmount;

    /**
     * 被邀请人列表
     */
    public List<Invitee> invitees;

    public static  InviteInfo fromJson(JSONObject jsonObject) {
        InviteInfo info = new InviteInfo();
        info.invitationCode = jsonObject.optString("invitationCode");
        info.invitationUrl = jsonObject.optString("invitationUrl");
        info.amount = jsonObject.optLong("amount");
        info.totalRevenueAmount = jsonObject.optLong("totalRevenueAmount");
        List<Invitee> list = new ArrayList<>();
        JSONArray jarray = jsonObject.optJSONArray("invitees");
        // A missing invitees key leaves an empty list, so invitees is never null.
        if (jarray != null) {
            for (int i = 0, size = jarray.length(); i < size; i++) {
                try {
                    // getJSONObject throws for an element that is not an object, and the catch
                    // drops that element and goes on. The list can therefore be shorter than the
                    // array: [{…}, 5, {…}] yields two invitees.
                    JSONObject jo = jarray.getJSONObject(i);
                    Invitee invitee = Invitee.fromJson(jo);
                    list.add(invitee);
                } catch (Exception e) {
                }
            }
        }

        info.invitees = list;
        return info;
    }

    public static class Invitee {
        /**
         * 是否可以领取现金，可以领AVAILABLE，不可领UNAVAILABLE，已领RECEIVED
         */
        public String rewardStatus;

        /**
         * 头像
         */
        public String avatarUrl;

        /**
         * vd(看视频的)用户ID
         */
        public long vdId;

        /**
         * Missing keys fall back to empty strings and to vdId 0.
         */
        public static Invitee fromJson(JSONObject jsonObject) {
            Invitee in = new Invitee();
            in.rewardStatus = jsonObject.optString("rewardStatus");
            in.avatarUrl = jsonObject.optString("avatarUrl");
            in.vdId = jsonObject.optLong("vdId");
            return in;
        }
    }
}
