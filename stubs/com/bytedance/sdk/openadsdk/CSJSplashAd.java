/* Stand-in for the Pangle (CSJ) ad SDK with its GroMore mediation, which is not served: only the members the app calls. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationManager;

/** A loaded splash ad. Its show adds the splash view to the container: show, then close. */
public class CSJSplashAd {
    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    public static final int CLOSE_TYPE_COUNT_DOWN_OVER = 2;

    public final AdSlot slot;
    private final MediationManager manager = new MediationManager(true);
    private final View splashView;
    private SplashAdListener listener;

    CSJSplashAd(Context context, AdSlot slot) {
        this.slot = slot;
        splashView = new View(context);
        splashView.setBackgroundColor(0xFF3F51B5);
        splashView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSplashAdClick(this);
            }
        });
    }

    public MediationManager getMediationManager() {
        return manager;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void showSplashView(ViewGroup container) {
        container.addView(splashView);
        SplashAdListener l = listener;
        TTAdSdk.MAIN.post(() -> {
            if (l != null) {
                l.onSplashAdShow(this);
                container.removeView(splashView);
                l.onSplashAdClose(this, CLOSE_TYPE_COUNT_DOWN_OVER);
            }
        });
    }
}
