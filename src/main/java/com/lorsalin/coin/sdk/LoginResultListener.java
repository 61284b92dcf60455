/*
 * Handles the login response. It stores the access token and the stopInitAdSrc list in
 * SdkPreferenceStore, reports that list, then sends a GET for user details whose callbacks forward
 * to AlipayAuthHelper.listener. Login errors go to AlipayAuthHelper.handleError; user-query errors
 * log out first.
 */
package com.lorsalin.coin.sdk;

import com.lorsalin.coin.sdk.entity.User;
import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.CommonRequest;
import com.lorsalin.coin.sdk.net.Message;
import com.lorsalin.coin.sdk.net.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 登录结果监听
 */
public class LoginResultListener implements ResponseListener {

    @Override
    public void onError(Message message) {
        AlipayAuthHelper.handleError(message);
    }

    @Override
    public void onResponseResult(Object result) {
        // A result that is not a JSONObject is ignored: nothing is stored and no user query
        // follows.
        if (result instanceof JSONObject) {
            JSONObject object = (JSONObject) result;
            //access token
            String acctk = object.optString("accessToken");
            //保存access token 到本地
            SdkPreferenceStore preference = SdkPreferenceStore.getInstance();
            // optString gives "" when accessToken is absent, so an empty token is stored under
            // "lck_acctk".
            preference.prefs.edit().putString("lck_acctk", acctk).apply();
            JSONArray array = object.optJSONArray("stopInitAdSrc");
            // A missing or non-array stopInitAdSrc becomes an empty array, so the report still
            // runs and "[]" is stored.
            if (null == array) {
                array = new JSONArray();
            }
            EventReporter.reportStopInitAdSrc(array);
            //把禁止平台id存入缓存
            SdkPreferenceStore store2 = SdkPreferenceStore.getInstance();
            store2.prefs.edit().putString("lck_forbiddplfom", array.toString()).apply();

            OnResponseListener listener = new OnResponseListener() {
                @Override
                public void onError(Message message) {
                    // The session is logged out before the error reaches handleError.
                    LuckyCoinSdk.getInstance().logout();
                    AlipayAuthHelper.handleError(message);
                }

                @Override
                public void onResponse(Object object) {
                    User user = ((User) object);
                    if (AlipayAuthHelper.listener != null) {
                        // The pending listener is typed String: it gets the user's token.
                        AlipayAuthHelper.listener.onResponse(user.accessToken);
                    }
                    EventReporter.report(1);
                    EventReporter.reportNow(true);
                }

                @Override
                public void onResponseBody(String object) {
                    if (AlipayAuthHelper.listener != null) {
                        AlipayAuthHelper.listener.onResponseBody(object);
                        // The pending listener is cleared only here; onResponse leaves it in
                        // place.
                        AlipayAuthHelper.listener = null;
                    }
                }
            };

            //查询用户相关信息
            String url = "https://api.sdk.example/api/v1/users";
            // The URL passes through UrlHelper.buildRequestUrl, and the request carries an empty
            // JSON object.
            url = UrlHelper.buildRequestUrl(url);
            CommonRequest request = new CommonRequest(url, new JSONObject(), new LuckyResponseListener(listener));
            request.get();
        }
    }
}
