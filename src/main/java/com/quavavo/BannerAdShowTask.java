/*
 * Builds a white container pinned to the bottom of an activity's window decor view and asks the ad
 * factory to show the ad for the given sid inside it. It is a Runnable so it can be posted to a
 * thread, and because it adds views Android requires that thread to be the UI thread. The
 * interaction listener ignores every event, and this task never removes the container.
 */
package com.quavavo;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.milavia.ad.sdk.FunAdInteractionListener;
import com.milavia.ad.sdk.FunAdSdk;
import com.galvotor.common.tough.R;
import com.galvotor.proguard.AppUtils;

public class BannerAdShowTask implements Runnable {
    public final Activity activity;
    public final String adSid;

    public BannerAdShowTask(MoneyAdsManager manager, Activity activity, String adSid) {
        super();
        this.activity = activity;
        this.adSid = adSid;
    }

    @Override
    public void run() {
        // The cast requires the window's decor view to be a FrameLayout; otherwise this line
        // throws ClassCastException.
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        FrameLayout adContainer = new FrameLayout(AppUtils.appContext);
        adContainer.setId(R.id.banner_adview_container);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.height = AppUtils.dpToPx(AppUtils.appContext, 60.0f);
        adContainer.setBackgroundColor(Color.WHITE);
        adContainer.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        rootLayoutParams.gravity = Gravity.BOTTOM;
        // Adding the container to the decor view with bottom gravity overlays it on the activity's
        // content at the bottom edge instead of shifting that content up.
        decorView.addView(adContainer, rootLayoutParams);
        // All of the listener's callbacks are empty, so this task reacts to no ad event, whether
        // error, show, click, close or reward.
        FunAdSdk.getAdFactory().showAd(
                AppUtils.getCurrentActivity(),
                adContainer,
                adSid, new FunAdInteractionListener() {
                    @Override
                    public void onAdError(String msg) {

                    }

                    @Override
                    public void onAdShow(String id, String module, String adSource) {

                    }

                    @Override
                    public void onAdClicked(String id, String module, String adSource) {

                    }

                    @Override
                    public void onAdClose(String id) {

                    }

                    @Override
                    public void onRewardedVideo(String id, String module, String adSource) {

                    }
                });
    }
}
