/*
 * Adds a native ad container along the bottom of an activity's window and has the ad SDK render
 * the given placement into it. The container width comes from the shared MoneyAdsManager's
 * screenWidthDp. When the ad closes or fails, the container is removed and the manager is asked to
 * load the next native ad, so each run covers one ad from show to removal.
 */
package com.quavavo;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.milavia.ad.sdk.FunAdSdk;
import com.milavia.ad.sdk.internal.api.flavor.RipperFunAdListener;
import com.milavia.ad.sdk.internal.api.ripper.RippedAd;
import com.galvotor.common.tough.R;
import com.galvotor.proguard.AppUtils;

public class NativeAdViewTask implements Runnable {

    public final MoneyAdsManager adsManager;
    public final Activity activity;
    public final String placeId;

    public NativeAdViewTask(MoneyAdsManager manager, Activity activity, String placeId) {
        this.adsManager = manager;
        this.activity = activity;
        this.placeId = placeId;
    }

    @Override
    public void run() {
        // The decor view is cast to FrameLayout, so the window root must be one. Adding the
        // container there places it above all of the activity's content.
        FrameLayout group = (FrameLayout) activity.getWindow().getDecorView();
        // The fixed view id acts as a guard: while a container from an earlier run is still
        // attached, this run does nothing, so repeated posts never stack two ads.
        if (group.findViewById(R.id.hb_native_adview_container) != null) {
            return;
        }
        FrameLayout container = new FrameLayout(AppUtils.appContext);
        container.setId(R.id.hb_native_adview_container);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.bottomMargin = 0;
        container.setBackgroundResource(R.drawable.native_bg_shape);
        // The width is 90% of the screen width in dp, truncated. For example, 400 dp gives 360 dp,
        // which the density turns into pixels further down (360 × 2.75 = 990 px).
        int w = (int) (0.9D * adsManager.screenWidthDp);

        FrameLayout nativeAdView = new FrameLayout(AppUtils.appContext);
        // The SDK draws into this inner view, while the outer container carries the background and
        // bottom placement.
        container.addView(nativeAdView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        ));

        lp.width = (int) (AppUtils.appContext.getResources().getDisplayMetrics().density * w);
        group.addView(container, lp);

        FunAdSdk.getAdFactory().showAd(activity, nativeAdView, placeId, new RipperFunAdListener() {
            @Override
            public void onAdShowWithRipper(String adType, String s, String s1, boolean b, double v, RippedAd ripperAd) {

            }

            @Override
            public void onAdClicked(String adType, String s, String s1, String s2, String s3, RippedAd ripperAd, int i, String s4) {

            }

            @Override
            public void onAdClose(String adType, String s, String s1, String s2, double v, boolean b, String s3, int i, String s4) {
                // Closing the ad or an error both remove the container and load the next native ad.
                group.removeView(container);
                adsManager.loadHbNativeAd();
            }

            @Override
            public void onAdError(String adType, String s, String placeId, String ylhAid, String ylhTid) {
                // The error path mirrors onAdClose, so a failed ad frees the slot and triggers a
                // new load just like a closed one.
                group.removeView(container);
                adsManager.loadHbNativeAd();
            }

            @Override
            public void onRewardedVideo(String adType, boolean b, String s, int i, String s1, String s2, String s3, String s4, double v, boolean b1, String s5, int i1, String s6) {

            }

            @Override
            public void onVideoComplete(String s, String s1, String s2, String s3, String s4) {

            }

            @Override
            public void onVideoSkip(String s, String s1, String s2, String s3, String s4) {

            }

            @Override
            public void onAdShow(String adType, String s, String s1, String s2, String s3, double v, boolean b, String s4, int i, String s5) {

            }
        });
    }
}
