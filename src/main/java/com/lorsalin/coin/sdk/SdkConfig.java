/*
 * Holds SDK settings as public mutable fields with defaults that callers set directly.
 * prepareClient fills in a default server URL if none is set, then either builds an HttpClient
 * from that URL or keeps a client that was already assigned. Set serverUrl or httpClient before
 * calling it.
 */
package com.lorsalin.coin.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The Turing device-fingerprint configuration: TuringConfig fills it from its builder, and the
 * Turing runtime (TuringFdCore) reads it.
 */
public class SdkConfig {
    /**
     * A shared Condition whose isEnabled always returns false.
     */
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
    public int channel = 0;
    public boolean enabled = true;
    public String serverUrl = "";
    public String appKey = "";
    public String partnerCode = "";
    public String tag = "";
    public String sdkVersion = "";
    public Map<Integer, String> extras = new HashMap<>();
    public String message = "";
    public boolean checkEnabled = true;
    public boolean debugMode = false;
    public boolean cacheEnabled = true;
    public boolean collectEnabled = true;
    public boolean networkEnabled = true;
    public int timeoutMillis = 5000;
    /**
     * One minute: 1000 ms times 60 gives 60000 ms.
     */
    public long intervalMillis = 1000L * 60L;
    public int retryCount = 3;
    public String apiKey = "";
    public String licenseKey = "";
    public int mode = 0;
    public boolean extEnabled = false;
    public long readTimeout = 5000L;
    /**
     * Only prepareClient sets this to true, when httpClient was already assigned before the call.
     */
    public boolean urlOverridden = false;

    public final void prepareClient() {
        // TextUtils.isEmpty is true for both null and an empty string, so either one gets the
        // default URL.
        if (TextUtils.isEmpty(this.serverUrl)) {
            this.serverUrl = "https://tdid.m.qq.com?mc=2";
        }

        // The client is built from serverUrl after the default is applied, so it never gets an
        // empty URL.
        if (this.httpClient == null) {
            this.httpClient = new HttpClient(this.serverUrl);
        } else {
            urlOverridden = true;
        }
    }
}
