/* Stand-in for the Pangle (CSJ) ad SDK with its GroMore mediation, which is not served: only the members the app calls. */
package com.bytedance.sdk.openadsdk.mediation.manager;

/**
 * The mediation facts of one loaded ad. The stand-in runs no auction, so it knows no eCPM (both
 * lookups give null) and the loader falls back to the pid's base price.
 */
public class MediationManager {
    private final boolean express;

    public MediationManager(boolean express) {
        this.express = express;
    }

    public MediationAdEcpmInfo getShowEcpm() {
        return null;
    }

    public MediationAdEcpmInfo getBestEcpm() {
        return null;
    }

    public boolean isExpress() {
        return express;
    }

    public void destroy() {
    }
}
