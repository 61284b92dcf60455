/*
 * Wraps the bindResult string of an invite-binding response; a missing key yields an empty string,
 * not null.
 */
package com.lorsalin.coin.sdk.entity;

import org.json.JSONObject;

public class InviteBindResult {

    public String bindResult;

    public static  InviteBindResult fromJson(JSONObject jsonObject) {
        InviteBindResult result = new InviteBindResult();
        result.bindResult = jsonObject.optString("bindResult");
        return result;
    }
}
