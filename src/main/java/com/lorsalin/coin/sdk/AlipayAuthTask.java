package com.lorsalin.coin.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.lorsalin.coin.sdk.listeners.OnAlipayAuthListener;
import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.CommonRequest;
import com.lorsalin.coin.sdk.net.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Alipay real-name authorisation, run on LuckyCoinSdk.sThreadPool because the auth-info request
 * below is synchronous. Order: fetch authInfo, check the current activity, post onStart, then
 * launch one of the two auth flows.
 */
public class AlipayAuthTask implements Runnable {

    public final OnAlipayAuthListener listener;

    public AlipayAuthTask(OnAlipayAuthListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        CommonRequest commonRequest = new CommonRequest(
                UrlHelper.buildRequestUrl("https://api.service.example/api/v1/users/ali/client/authinfo"),
                new JSONObject(),
                new EmptyResponseListener());
        String response = commonRequest.doRequestSync("GET");
        String authInfo = "";
        Message errorMessage = null;
        // Any exception while parsing, including an empty or non-JSON response, leaves
        // authInfo empty and is handled below as missing parameters.
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject messageObj = jsonObject.optJSONObject("message");
            if (messageObj != null) {
                errorMessage = Message.fromJson(messageObj);
            }

            JSONObject resultObj = jsonObject.optJSONObject("result");
            if (resultObj != null) {
                authInfo = resultObj.optString("authInfo");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A server message is kept, and its clientMessage is filled with the local text
        // only when blank. Otherwise a local message is created.
        if (TextUtils.isEmpty(authInfo)) {
            String localMessage = LuckyCoinSdk.getInstance().getAppContext().getString(R.string.lucky_alipay_param_fail);
            if (errorMessage != null) {
                if (TextUtils.isEmpty(errorMessage.clientMessage)) {
                    errorMessage.clientMessage = localMessage;
                }
            } else {
                errorMessage = Message.local(localMessage);
            }

            AlipayAuthHelper.notifyError(listener, errorMessage);
            return;
        }

        // This is checked before onStart, so the listener never gets onStart when no
        // usable activity exists.
        Activity activity = LifecycleProvider.getCurrentActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            String tips = LuckyCoinSdk.getInstance().getAppContext().getString(R.string.lucky_alipay_env_fail);
            AlipayAuthHelper.notifyError(listener, Message.local(tips));
            return;
        }

        // Only onStart is posted to the main thread. The auth call below stays on the pool
        // thread.
        LuckyCoinSdk.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        // An authInfo containing "auth_type=PURE_OAUTH_SDK" selects the pure OAuth flow.
        // Both flows send the resulting code to queryAlipayAuthUser and failures to
        // notifyError.
        if (authInfo.contains("auth_type=PURE_OAUTH_SDK")) {
            AlipayAuthHelper.authPureOAuth(activity, authInfo,
                    s -> queryAlipayAuthUser(listener, s),
                    message -> AlipayAuthHelper.notifyError(listener, message));
        } else {
            AlipayAuthHelper.auth(activity, authInfo,
                    s -> queryAlipayAuthUser(listener, s),
                    message -> AlipayAuthHelper.notifyError(listener, message));
        }
    }

    /**
     * Posts the auth code to the server. Any successful response calls onComplete whatever its
     * content, and the raw body is ignored.
     */
    private static void queryAlipayAuthUser(OnAlipayAuthListener listener, String authCode) {
        OnResponseListener onResponseListener = new OnResponseListener() {
            @Override
            public void onError(Message error) {
                listener.onError(error);
            }

            @Override
            public void onResponse(Object object) {
                listener.onComplete();
            }

            @Override
            public void onResponseBody(String body) {
            }
        };

        JSONObject body = new JSONObject();
        try {
            body.put("code", authCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new CommonRequest(
                UrlHelper.buildRequestUrl("https://api.service.example/api/v1/users/ali/auth"),
                body,
                new ListenerAdapter(onResponseListener)).post();
    }
}
