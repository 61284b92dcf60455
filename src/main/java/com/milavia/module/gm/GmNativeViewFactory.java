package com.milavia.module.gm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.milavia.ad.sdk.FunAdSdk;
import com.milavia.ad.sdk.channel.model.gm.GmNativeAdGroupImgView;
import com.milavia.ad.sdk.channel.model.gm.GmNativeAdLargeImgView;
import com.milavia.ad.sdk.channel.model.gm.GmNativeAdLargeVideoView;
import com.milavia.ad.sdk.channel.model.gm.GmNativeAdSmallImgView;
import com.milavia.ad.sdk.channel.model.gm.GmNativeAdVerticalImgView;

/** Builds the view of a self-rendered feed ad by its image mode, or null for a mode it lacks. */
public final class GmNativeViewFactory {
    public static final int IMAGE_MODE_SMALL_IMG = 2;
    public static final int IMAGE_MODE_LARGE_IMG = 3;
    public static final int IMAGE_MODE_GROUP_IMG = 4;
    public static final int IMAGE_MODE_VIDEO = 5;
    public static final int IMAGE_MODE_VIDEO_VERTICAL = 15;
    public static final int IMAGE_MODE_VERTICAL_IMG = 16;
    public static final int IMAGE_MODE_LIVE = 166;

    private GmNativeViewFactory() {
    }

    public static View createView(TTFeedAd ad) {
        return createNativeView(ad);
    }

    public static GmNativeAdView createNativeView(TTFeedAd ad) {
        Context context = FunAdSdk.getAppContext();
        GmNativeAdView view;
        switch (ad.getImageMode()) {
            case IMAGE_MODE_SMALL_IMG:
                view = new GmNativeAdSmallImgView(context);
                break;
            case IMAGE_MODE_LARGE_IMG:
                view = new GmNativeAdLargeImgView(context);
                break;
            case IMAGE_MODE_GROUP_IMG:
                view = new GmNativeAdGroupImgView(context);
                break;
            case IMAGE_MODE_VIDEO:
            case IMAGE_MODE_VIDEO_VERTICAL:
            case IMAGE_MODE_LIVE:
                view = new GmNativeAdLargeVideoView(context);
                break;
            case IMAGE_MODE_VERTICAL_IMG:
                view = new GmNativeAdVerticalImgView(context);
                break;
            default:
                return null;
        }
        LayoutInflater.from(context).inflate(view.getBinder().layoutId, view, true);
        view.onFinishInflate();
        view.bindAd(ad);
        return view;
    }
}
