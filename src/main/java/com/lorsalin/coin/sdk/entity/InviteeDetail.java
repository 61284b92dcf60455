/*
 * Describes invited users one at a time. InviteeDetail.fromJson maps a single JSON object, and the
 * nested InviteeDetailResult.fromJson walks the detailList array and calls it for each element.
 */
package com.lorsalin.coin.sdk.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InviteeDetail {
    /**
     * 用户头像
     */
    public String avatarUrl;

    /**
     * 创建时间
     */
    public String createTime;
    /**
     * 用户活跃状态:
     * NEVER_ACTIVATED 从未激活过，
     * _30_DAYS 最近30天未活跃，
     * _7_DAYS，最近7天未活跃，
     * _3_DAYS 最近3天未活跃，
     * ACTIVE 最近3天活跃
     */
    public String activeStatus;

    /**
     * 贡献的红包金额（单位：分）
     */
    public Long contributionAmount;

    public static InviteeDetail fromJson(JSONObject jsonObject) {
        InviteeDetail res = new InviteeDetail();
        res.avatarUrl = jsonObject.optString("avatarUrl");
        res.createTime = jsonObject.optString("createTime");
        res.activeStatus = jsonObject.optString("activeStatus");
        // optLong returns 0 when the key is missing, so the boxed contributionAmount is never null
        // after fromJson.
        res.contributionAmount = jsonObject.optLong("contributionAmount");
        return res;
    }


    public static class InviteeDetailResult {
        public List<InviteeDetail> detailList;

        public static InviteeDetailResult fromJson(JSONObject jsonObject) {
            InviteeDetailResult res = new InviteeDetailResult();
            List<InviteeDetail> detailList = new ArrayList<>();
            JSONArray jarray = jsonObject.optJSONArray("detailList");
            // With no detailList array the result holds an empty list, not null.
            if (jarray != null) {
                for (int i = 0, size = jarray.length(); i < size; i++) {
                    try {
                        // A non-object element throws inside the try and is skipped, so only
                        // parsable entries reach detailList, in array order.
                        JSONObject jo = jarray.getJSONObject(i);
                        InviteeDetail invitee = InviteeDetail.fromJson(jo);
                        detailList.add(invitee);
                    } catch (Exception e) {
                    }
                }
            }

            res.detailList = detailList;

            return res;
        }
    }
}
