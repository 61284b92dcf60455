package com.lorsalin.coin.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.OpenAuthTask;
import com.lorsalin.coin.sdk.listeners.OnAlipayAuthListener;
import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs the Alipay SDK's authorisation, and delivers the SDK's login outcome: the host's pending
 * login listener, and errors to the host's global error listener.
 */
public final class AlipayAuthHelper {

    /** Gets the auth code of a granted authorisation. */
    public interface CodeCallback {
        void onCode(String authCode);
    }

    /** Gets the message of a refused or failed authorisation. */
    public interface ErrorCallback {
        void onError(Message message);
    }

    /** The host listener waiting for the login's user body; set by LoginCallback. */
    public static OnResponseListener listener;

    private AlipayAuthHelper() {
    }

    /** A login failure: the pending listener hears it once, and the host's error display too. */
    public static void handleError(Message message) {
        OnResponseListener pending = listener;
        listener = null;
        if (pending != null) {
            pending.onError(message);
        }
        WeChatApiManager.showMessage(message);
    }

    public static void notifyError(final OnAlipayAuthListener authListener, final Message message) {
        LuckyCoinSdk.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                authListener.onError(message);
            }
        });
    }

    /** The app-auth flow; blocks until Alipay answers, so it runs off the main thread. */
    public static void auth(Activity activity, String authInfo, CodeCallback onCode, ErrorCallback onError) {
        Map<String, String> result = new AuthTask(activity).authV2(authInfo, true);
        String status = result.get("resultStatus");
        String code = valueOf(result.get("result"), "auth_code");
        if ("9000".equals(status) && !TextUtils.isEmpty(code)) {
            onCode.onCode(code);
        } else {
            onError.onError(failure("6001".equals(status)));
        }
    }

    /** The pure OAuth flow: the auth info is the authorisation URL. */
    public static void authPureOAuth(Activity activity, String authInfo, final CodeCallback onCode, final ErrorCallback onError) {
        Map<String, String> params = new HashMap<>();
        params.put("url", authInfo);
        new OpenAuthTask(activity).execute("__alipaysdk_" + activity.getPackageName(), OpenAuthTask.BizType.AccountAuth, params,
                new OpenAuthTask.Callback() {
                    @Override
                    public void onResult(int resultCode, String memo, Bundle bundle) {
                        String code = bundle == null ? null : bundle.getString("auth_code");
                        if (resultCode == OpenAuthTask.OK && !TextUtils.isEmpty(code)) {
                            onCode.onCode(code);
                        } else {
                            onError.onError(failure(resultCode == OpenAuthTask.CANCEL));
                        }
                    }
                }, true);
    }

    private static Message failure(boolean cancelled) {
        return Message.local(LuckyCoinSdk.getInstance().getAppContext().getString(
                cancelled ? R.string.lucky_alipay_auth_cancel : R.string.lucky_alipay_auth_fail));
    }

    /** The value of key in an a=b&c=d result, or null. */
    private static String valueOf(String result, String key) {
        if (result == null) {
            return null;
        }
        for (String pair : result.split("&")) {
            if (pair.startsWith(key + "=")) {
                return pair.substring(key.length() + 1);
            }
        }
        return null;
    }
}
