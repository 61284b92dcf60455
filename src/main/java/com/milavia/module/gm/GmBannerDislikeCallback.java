/*
 * Handles the dislike dialog of one banner. When the user picks a reason, the banner view is
 * detached from its current parent and the loader is told the ad closed; cancelling only logs.
 */
package com.milavia.module.gm;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.milavia.ad.sdk.internal.api.utils.LogPrinter;

public class GmBannerDislikeCallback implements TTAdDislike.DislikeInteractionCallback {
    public final View adView;
    public final GmBannerExpressAdWrapper adWrapper;
    public final GmBannerExpressLoader bannerAd;

    public GmBannerDislikeCallback(GmBannerExpressLoader bannerAd, View adView, GmBannerExpressAdWrapper wrapper) {
        this.bannerAd = bannerAd;
        this.adView = adView;
        adWrapper = wrapper;
    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        LogPrinter.d("dislike callback onSelected position: " + position + ", message: " + value);
        // The parent check keeps removeView from being called on a null parent when the view was
        // never attached or was already removed.
        if (adView.getParent() != null) {
            ViewGroup o = (ViewGroup) adView.getParent();
            o.removeView(adView);
        }
        // The slot id comes from the wrapper, where the loader stored it at load time, not from
        // this callback.
        GmBannerExpressLoader.reportAdClose(bannerAd, adWrapper, adWrapper.slotId);
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onCancel() {
        LogPrinter.d("GmBannerExpressAd dislike callback onCancel");
    }
}
