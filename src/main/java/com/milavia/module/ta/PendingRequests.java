/*
 * Keeps a static map from long keys to pairs of an interstitial item and the loader to call back
 * for it, with no locking around the map.
 */
package com.milavia.module.ta;

import java.util.HashMap;
import java.util.Map;

public class PendingRequests {
    public static final Map<Long, PendingRequest> pending = new HashMap<>();

    public static class PendingRequest {
        public final ReporterBaseLoader<InterstitialAdItem> callback;
        public final InterstitialAdItem request;

        public PendingRequest(ReporterBaseLoader<InterstitialAdItem> callback, InterstitialAdItem request) {
            this.callback = callback;
            this.request = request;
        }
    }
}
