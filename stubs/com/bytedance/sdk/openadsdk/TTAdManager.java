/* Stand-in for the Pangle (CSJ) ad SDK with its GroMore mediation, which is not served: only the members the app calls. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Makes the loaders of the SDK's ads. */
public class TTAdManager {
    static final TTAdManager INSTANCE = new TTAdManager();

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
