package com.lorsalin.coin.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class TuringFdInfo  {
    public static final Condition alwaysFalse = new Check() {
        @Override
        public final boolean isEnabled() {
            return false;
        }
    };

    public ResponseCodes httpClient;
    public Context context;
    public SdkMarker marker;
    public Validator validator;
    public int errorCode = 0;
    public String channelId = "";
    public boolean enabled = true;
    public String serverUrl = "";
    public String appKey = "";
    public String partnerCode = "";
    public String tag = "";
    public String sdkVersion = "";
    public Map<Integer, String> errorMessages = new HashMap<>();
    public String message = "";
    public boolean checkEnabled = true;
    public boolean debugMode = false;
    public boolean cacheEnabled = true;
    public boolean collectEnabled = true;
    public boolean networkEnabled = true;
    public long connectTimeout = 5000L;
    public long cacheDuration = 1000L * 60L;
    public int maxRetries = 3;
    public long readTimeout = 5000L;
    public boolean urlOverridden = false;

    public final void prepareClient() {
        if (TextUtils.isEmpty(this.serverUrl)) {
            this.serverUrl = "https://tdid.m.qq.com?mc=2";
        }

        if (this.httpClient == null) {
            this.httpClient = new HttpClient(this.serverUrl);
        } else {
            urlOverridden = true;
        }
    }
}
