/* Stand-in for the Pangle (CSJ) ad SDK with its GroMore mediation, which is not served: only the members the app calls. */
package com.bytedance.sdk.openadsdk;

/** The app's answers to the SDK's privacy questions. */
public abstract class TTCustomController {
    public boolean isCanUseLocation() {
        return true;
    }
}
