/*
 * Builds an SdkConfig from a Builder. It sets fixed defaults for the partner code, timing,
 * retries, keys and version, copies builder values in through static accessors, and calls
 * prepareClient last. Several builder values go into config fields with other names: userId into
 * appKey, debug into cacheEnabled, reportEnabled into checkEnabled, logEnabled into
 * networkEnabled, and tag into serverUrl.
 */
package com.lorsalin.coin.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class TuringConfig extends SdkConfig {
    public TuringConfig(Builder builder) {
        context = Builder.getAppContext(builder);
        partnerCode = "";
        // Fixed timing: a 5000 ms timeout, a 60000 ms (one-minute) interval, and 3 retries.
        timeoutMillis = 5000;
        intervalMillis = 60000L;
        retryCount = 3;
        sdkVersion = "";
        apiKey = "";
        licenseKey = "";
        extras = Builder.getExtras(builder);
        mode = Builder.getMode(builder);
        enabled = Builder.getEnabled(builder);
        channel = Builder.getChannel(builder);
        appKey = Builder.getUserId(builder);
        cacheEnabled = Builder.getDebug(builder);
        checkEnabled = Builder.getReportEnabled(builder);
        debugMode = false;
        networkEnabled = Builder.getLogEnabled(builder);
        validator = Builder.getCallback(builder);
        collectEnabled = true;
        marker = Builder.getProvider(builder);
        serverUrl = Builder.getTag(builder);
        httpClient = null;
        // prepareClient runs only after every field above is set, with httpClient set to null just
        // before.
        prepareClient();
    }

    /**
     * Holds public mutable fields with defaults. Only the context and callback come through the
     * constructor; the rest are set by assigning fields directly before the Builder is passed to
     * TuringConfig.
     */
    public static final class Builder {
        public Context appContext;
        public int mode = 0;

        public Map<Integer, String> extras = new HashMap<>();

        public boolean enabled = true;
        public int channel = 0;
        public String userId = "";
        public boolean debug = true;
        public String certFileName = "turingfd.cert";
        public boolean reportEnabled = true;
        public boolean logEnabled = true;
        public String tag = "";
        public SdkMarker marker;
        public Validator callback;

        public Builder(Context context, Validator callback) {
            // Stores the application context rather than the one passed in; a null context throws
            // NullPointerException here.
            this.appContext = context.getApplicationContext();
            this.callback = callback;
        }

        /**
         * Returns the builder's own map, and the constructor assigns it directly, so the config
         * and the builder share one extras map.
         */
        public static Map getExtras(Builder builder) {
            return builder.extras;
        }

        public static Context getAppContext(Builder builder) {
            return builder.appContext;
        }

        public static int getMode(Builder builder) {
            return builder.mode;
        }

        public static boolean getEnabled(Builder builder) {
            return builder.enabled;
        }

        public static int getChannel(Builder builder) {
            return builder.channel;
        }

        public static String getUserId(Builder builder) {
            return builder.userId;
        }

        public static boolean getDebug(Builder builder) {
            return builder.debug;
        }

        public static boolean getReportEnabled(Builder builder) {
            return builder.reportEnabled;
        }

        public static boolean getLogEnabled(Builder builder) {
            return builder.logEnabled;
        }

        public static Validator getCallback(Builder builder) {
            return builder.callback;
        }

        public static SdkMarker getProvider(Builder builder) {
            return builder.marker;
        }

        public static String getTag(Builder builder) {
            return builder.tag;
        }
    }
}
