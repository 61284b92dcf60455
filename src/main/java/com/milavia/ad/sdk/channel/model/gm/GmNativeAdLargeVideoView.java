/*
 * Native ad view that hosts the SDK-supplied video view inside a frame. bindAd detaches the ad's
 * view from any former parent and, for feed ads, sizes the frame to the size the ad reports before
 * adding the view. onSizeChanged later resizes the same frame to the view width at 1.78:1. Both
 * methods edit the same layout params, so whichever runs last sets the frame size.
 */
package com.milavia.ad.sdk.channel.model.gm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.milavia.ad.sdk.channel.gm.R;
import com.milavia.module.gm.GmNativeAdView;

public final class GmNativeAdLargeVideoView extends GmNativeAdView {

    public GmNativeAdLargeVideoView(Context context) {
        super(context);
    }

    public GmNativeAdLargeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GmNativeAdLargeVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindAd(TTNativeAd nativeAd) {
        super.bindAd(nativeAd);

        // A view can have only one parent, so adding it while it is still attached elsewhere would
        // throw; it is detached first.
        View adView = nativeAd.getAdView();
        if(adView != null && adView.getParent() != null)
            ((ViewGroup) adView.getParent()).removeView(adView);

        if(adView != null) {
            // Only feed ads report a size; other ads keep the frame's current size.
            if(nativeAd instanceof TTFeedAd) {
                TTFeedAd feedAd = (TTFeedAd) nativeAd;
                int adViewHeight = feedAd.getAdViewHeight();
                int adViewWidth = feedAd.getAdViewWidth();
                ViewGroup.LayoutParams layoutParams = videoContainer.getLayoutParams();
                layoutParams.width = adViewWidth;
                layoutParams.height = adViewHeight;
                videoContainer.setLayoutParams(layoutParams);
                videoContainer.requestLayout();
            }
            // Clears the view from any earlier bind so the frame holds only this ad.
            videoContainer.removeAllViews();
            videoContainer.addView(adView);
        }
    }

    @Override
    public MediationViewBinder getBinder() {
        return new MediationViewBinder.Builder(R.layout.fun_gm_ad_native_large_video_view)
                .titleId(R.id.ad_source)
                .sourceId(R.id.ad_source)
                .descriptionTextId(R.id.ad_description)
                .mediaViewIdId(R.id.ad_video)
                .iconImageId(R.id.ad_icon)
                .logoLayoutId(R.id.ad_logo)
                .callToActionId(R.id.ad_creative)
                .build();
    }

    public FrameLayout videoContainer;

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The frame must be found before bindAd or onSizeChanged use it.
        videoContainer = findViewById(R.id.ad_video);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoContainer.getLayoutParams();
        int ww = w - params.leftMargin - params.rightMargin;
        // Example: w 720 with no margins gives 720 / 1.78 ≈ 404.5, truncated to 404.
        int hh = (int) (ww / 1.78f);
        params.width = ww;
        params.height = hh;
        videoContainer.setLayoutParams(params);
    }
}
