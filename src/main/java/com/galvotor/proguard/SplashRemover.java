/*
 * Runnable that removes the splash container from the manager's current activity and then clears
 * that activity. It needs a non-null current activity whose decor view is a FrameLayout, so a
 * second run fails.
 */
package com.galvotor.proguard;

import android.widget.FrameLayout;

import com.quavavo.MoneyAdsManager;
import com.galvotor.common.tough.R;

/**
 * 闪屏广告移除辅助类
 */
public class SplashRemover implements Runnable {

    public final MoneyAdsManager manager;

    public SplashRemover(MoneyAdsManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        FrameLayout decorView = (FrameLayout) manager.currentActivity.getWindow().getDecorView();
        FrameLayout container = (FrameLayout) decorView.findViewById(R.id.splash_container);
        decorView.removeView(container);
        manager.currentActivity = null;
    }

}
