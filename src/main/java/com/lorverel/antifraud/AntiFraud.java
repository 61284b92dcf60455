package com.lorverel.antifraud;

import android.content.Context;
import android.util.Log;

import com.galvotor.proguard.AppUtils;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The anti-fraud ping sent on each ad show: the device's parameters (RequestParamsHelper) with the
 * user's token and the shown ad's network, pid and tid. It takes the app's Context from
 * AppUtils.appContext. The tree names no anti-fraud server, so the ping ends in the log under
 * {@link #TAG}. It runs off the caller's thread.
 */
public final class AntiFraud {
    public static final String TAG = "AntiFraud";
    private static final AntiFraud INSTANCE = new AntiFraud();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private AntiFraud() {
    }

    public static AntiFraud get_instance() {
        return INSTANCE;
    }

    public void pingTest(String token, String platform, String adPid, String tid) {
        Context context = AppUtils.appContext;
        executor.execute(() -> {
            HashMap<String, String> params = RequestParamsHelper.defaultParams(context, null);
            params.put("token", token == null ? "" : token);
            params.put("platform", platform == null ? "" : platform);
            params.put("pid", adPid == null ? "" : adPid);
            params.put("tid", tid == null ? "" : tid);
            Log.i(TAG, RequestParamsHelper.formatParams(params));
        });
    }
}
