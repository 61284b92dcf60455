/* Stand-in for the Pangle (CSJ) ad SDK with its GroMore mediation, which is not served: only the members the app calls. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** The SDK's entry: init with the app's config, start, and the ad manager. */
public final class TTAdSdk {
    /** Told when the SDK has started. */
    public interface InitCallback {
        void success();

        void fail(int code, String message);
    }

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static TTAdConfig config;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    /** Starts the SDK: the callback hears success once init was called, else a failure. */
    public static void start(InitCallback callback) {
        if (callback == null) {
            return;
        }
        if (config != null) {
            MAIN.post(callback::success);
        } else {
            MAIN.post(() -> callback.fail(4000, "init not called"));
        }
    }

    public static TTAdManager getAdManager() {
        return TTAdManager.INSTANCE;
    }
}
