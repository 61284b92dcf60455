package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;

/**
 * Stand-in for the Alipay SDK's pure OAuth authorisation (a sign-in service, not rebuilt): the
 * user grants every request with an authorisation URL; the auth code is made from that URL and
 * handed back in the bundle under "auth_code". A request without a URL fails with 4000.
 */
public class OpenAuthTask {

    public static final int OK = 9000;
    public static final int CANCEL = 6001;
    public static final int FAIL = 4000;

    public enum BizType { AccountAuth }

    public interface Callback {
        void onResult(int resultCode, String memo, Bundle bundle);
    }

    public OpenAuthTask(Activity activity) {
    }

    public void execute(String scheme, BizType bizType, Map<String, String> params, Callback callback, boolean showLoading) {
        String url = params == null ? null : params.get("url");
        if (url == null || url.isEmpty()) {
            callback.onResult(FAIL, "no url", new Bundle());
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("auth_code", AuthTask.codeOf(url));
        callback.onResult(OK, "", bundle);
    }
}
