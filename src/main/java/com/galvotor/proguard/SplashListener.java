/*
 * Connects splash ad events to SafeSplashActivity through its shared handler and hideRunnable
 * fields. Loading, showing or failing cancels the pending hide, and closing or failing calls
 * closeSplash.
 */
package com.galvotor.proguard;

import com.quavavo.ISplashAdListener;
import com.galvotor.SafeSplashActivity;

public class SplashListener implements ISplashAdListener {
    public final SafeSplashActivity activity;

    public SplashListener(SafeSplashActivity activity) {
        this.activity = activity;
    }

    @Override // com.quavavo.ISplashAdListener
    public void onSplashLoaded() {
        // Removing the pending runnable stops the scheduled hide from firing once the ad has
        // loaded.
        this.activity.handler.removeCallbacks(this.activity.hideRunnable);
    }

    @Override // com.quavavo.ISplashAdListener
    public void onSplashShow() {
        this.activity.handler.removeCallbacks(this.activity.hideRunnable);
    }

    @Override // com.quavavo.ISplashAdListener
    public void onSplashClosed() {
        this.activity.closeSplash();
    }

    @Override // com.quavavo.ISplashAdListener
    public void onSplashShowFail() {
        this.activity.handler.removeCallbacks(this.activity.hideRunnable);
        // The hide is cancelled before closing so the splash is not closed twice.
        this.activity.closeSplash();
    }
}
