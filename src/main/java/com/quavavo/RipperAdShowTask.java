/*
 * Shows the splash-slot ad inside a given container on the manager's current activity and handles
 * how it ends. On close, it posts a SplashRemover for the manager to the activity's UI thread and
 * starts loading the next splash ad. On error, it removes the ad container from its parent on the
 * main thread and likewise reloads. All other ad events are ignored. The error path detaches the
 * ad only when adContainer is a child of parentContainer.
 */
package com.quavavo;

import android.app.Activity;
import android.widget.FrameLayout;

import com.milavia.ad.sdk.FunAdSdk;
import com.milavia.ad.sdk.internal.api.flavor.RipperFunAdListener;
import com.milavia.ad.sdk.internal.api.ripper.RippedAd;
import com.galvotor.proguard.AppUtils;
import com.galvotor.proguard.SplashRemover;

public class RipperAdShowTask implements Runnable {
    public final MoneyAdsManager manager;
    public final FrameLayout adContainer;
    public final FrameLayout parentContainer;

    public RipperAdShowTask(
            MoneyAdsManager manager,
            FrameLayout adContainer,
            FrameLayout parentContainer) {
        super();
        this.manager = manager;
        this.adContainer = adContainer;
        this.parentContainer = parentContainer;
    }

    @Override
    public void run() {
        // The splash sid is read when the task runs, from whichever slot the manager holds then.
        String adSid = manager.splashSlot.getSid();
        FunAdSdk.getAdFactory().showAd(manager.currentActivity,
                adContainer, adSid, new RipperFunAdListener() {
                    @Override
                    public void onAdShow(String id, String module, String adSource, String page, String source, double amount, boolean isReward,
                                         String extra, int duration, String sceneId) {
                    }

                    @Override
                    public void onAdClicked(String id, String module, String adSource, String page, String source, RippedAd rippedAd, int count, String sceneId) {
                    }

                    @Override
                    public void onVideoComplete(String id, String module, String adSource, String page, String source) {
                    }

                    @Override
                    public void onVideoSkip(String id, String module, String adSource, String page, String source) {
                    }

                    @Override
                    public void onRewardedVideo(String id, boolean rewarded, String extra, int code, String module, String adSource, String page, String source, double amount, boolean isReward, String extraInfo, int duration, String sceneId) {

                    }

                    @Override
                    public void onAdShowWithRipper(String id, String module, String adSource, boolean flag, double value, RippedAd rippedAd) {

                    }

                    @Override
                    public void onAdClose(String id, String module, String adSource, String page, double amount, boolean isReward, String extra
                            , int duration, String sceneId) {
                        // currentActivity is read into a local at close time; if it has become
                        // null, nothing is removed and no reload starts.
                        Activity act = manager.currentActivity;
                        if (act != null) {
                            act.runOnUiThread(new SplashRemover(manager));
                            // The reload is started on the thread that delivers the close, right
                            // after the remover is posted, so loading may begin before the remover
                            // has run.
                            manager.loadSplashAd();
                        }
                    }

                    @Override
                    public void onAdError(String id, String module, String adSource, String page, String source) {
                        // Removal and reload both go through the main thread because views must be
                        // changed on the UI thread; removing a view that is not a child of
                        // parentContainer does nothing.
                        AppUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                parentContainer.removeView(adContainer);
                                manager.loadSplashAd();
                            }
                        });
                    }
                });
    }
}
