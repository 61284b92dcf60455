package com.milavia.module.ta;

import java.util.HashMap;
import java.util.Map;

public class PendingRequests {
    /**
     * Keyed by a long request id; unsynchronized HashMap.
     */
    public static final Map<Long, PendingRequest> pending = new HashMap<>();

    public static class PendingRequest {
        public final RequestCallback<AdRequest> callback;
        public final AdRequest request;

        public PendingRequest(RequestCallback<AdRequest> callback, AdRequest request) {
            this.callback = callback;
            this.request = request;
        }
    }
}
