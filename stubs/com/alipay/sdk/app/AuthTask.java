package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's app authorisation (a sign-in service, not rebuilt): no Alipay app
 * and no user prompt. The user grants every request that carries auth info; the auth code is
 * made from that info. An empty request fails with status 4000, as Alipay answers a bad order.
 */
public class AuthTask {

    public AuthTask(Activity activity) {
    }

    /** resultStatus "9000" and result "success=true&result_code=200&auth_code=..." when granted. */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        boolean granted = authInfo != null && !authInfo.isEmpty();
        result.put("resultStatus", granted ? "9000" : "4000");
        result.put("result", granted ? "success=true&result_code=200&auth_code=" + codeOf(authInfo) : "");
        result.put("memo", "");
        return result;
    }

    static String codeOf(String authInfo) {
        return "A" + Integer.toHexString(authInfo.hashCode());
    }
}
