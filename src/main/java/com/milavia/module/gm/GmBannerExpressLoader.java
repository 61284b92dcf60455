/*
 * Loads and shows banner ads through the mediation SDK. loadAd builds a slot from the requested
 * express size, asks for one banner, wraps the first ad returned and renders it.
 * GmBannerInteractionListener then reports the render result through the static report methods
 * below: success marks the banner as loaded and failure becomes an error. showInternal moves a
 * loaded wrapper's view into the caller's container and installs the dislike callback, and
 * destroyInternal releases the SDK ad.
 */
package com.milavia.module.gm;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.milavia.ad.sdk.FunAdSdk;
import com.milavia.ad.sdk.FunAdSlot;
import com.milavia.ad.sdk.FunAdType;
import com.milavia.ad.sdk.internal.api.config.Ssp;
import com.milavia.ad.sdk.internal.api.utils.LogPrinter;
import com.milavia.ad.sdk.internal.api.utils.PxUtils;

import java.util.List;

public class GmBannerExpressLoader extends GmAdLoader {
    public GmBannerExpressLoader(Ssp.Pid pid) {
        super(FunAdType.obtainType(pid, FunAdType.AdType.BANNER), pid);
    }

    @Override
    public void loadAd(Context context, FunAdSlot adSlot, String slotId) {

        // Both sizes are converted with PxUtils before use, and the converted values are what the
        // slot accepts as the express view size.
        int pidWidth = PxUtils.dp2px(adSlot.getExpressWidth());
        int pidHeight = PxUtils.dp2px(adSlot.getExpressHeight());

        // Loading stops only when both sizes are zero and logging is enabled. A 320 by 0 slot
        // passes the check, and with logging off a 0 by 0 request still goes ahead.
        if (pidWidth == 0 && pidHeight == 0) {
            if (FunAdSdk.isLogEnabled()) {
                throw new RuntimeException("Invalid expressWidth and expressHeight.");
            }
        }

        // Requests a single ad keyed by the pid's code, with deep links allowed.
        AdSlot bannerSlot = new AdSlot.Builder()
                .setCodeId(mPid.pid)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(pidWidth, pidHeight)
                .build();

        adNative.loadBannerExpressAd(bannerSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogPrinter.e("onError code: " + code + ", message: " + message);
                reportError(GmBannerExpressLoader.this, code, message, slotId);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> adList) {
                LogPrinter.e("GmBannerExpressAd onNativeExpressAdLoad");
                // A null or empty list is reported through the no-fill path with a fixed code, and
                // no wrapper is created.
                if (adList == null || adList.isEmpty()) {
                    LogPrinter.e("GmBannerExpressAd onError: adList is null or empty");
                    reportNoFill(GmBannerExpressLoader.this, -975312468, "NoFill", slotId);
                    return;
                }
                // Only the first ad is used, and any others in the list are ignored.
                TTNativeExpressAd ad = adList.get(0);
                GmBannerExpressAdWrapper adWrapper = new GmBannerExpressAdWrapper(ad);
                // The slot id is kept on the wrapper because showInternal and the dislike callback
                // read it from there later.
                adWrapper.slotId = slotId;
                fillAdInfo(adWrapper);
                // Loaded is not reported here. The listener reports it when render succeeds, or
                // reports an error if render fails, so the listener has to be set before render is
                // called.
                ad.setExpressInteractionListener(new GmBannerInteractionListener(GmBannerExpressLoader.this, adWrapper, slotId));
                ad.render();
            }
        });
    }

    @Override
    public boolean showInternal(Activity activity, ViewGroup container, String slotId, Object ad) {
        GmBannerExpressAdWrapper bannerAdWrapper = (GmBannerExpressAdWrapper) ad;
        onShowStart(bannerAdWrapper, new String[]{bannerAdWrapper.slotId});
        // Applies the pid's configured interval before the view is attached.
        bannerAdWrapper.ad.setSlideIntervalTime(mPid.interval);
        final View expressAdView = bannerAdWrapper.ad.getExpressAdView();
        // An Android view can have only one parent, so the view is detached from any earlier
        // container; without this, addView below would throw.
        if (expressAdView.getParent() != null) {
            ViewGroup o = (ViewGroup) expressAdView.getParent();
            o.removeView(expressAdView);
        }
        // The dislike callback gets this same view so that a later dislike removes it from the
        // container it is about to join.
        bannerAdWrapper.ad.setDislikeCallback(activity, new GmBannerDislikeCallback(this, expressAdView, bannerAdWrapper));
        bannerAdWrapper.ad.setDownloadListener(new DownloadListenerAdapter(null));
        // Clears the container so that the banner is its only child.
        container.removeAllViews();
        container.addView(expressAdView);
        return true;
    }

    @Override
    public void destroyInternal(Object ad) {
        GmBannerExpressAdWrapper adWrapper = (GmBannerExpressAdWrapper) ad;
        // A null ad is ignored; otherwise the underlying SDK ad is destroyed.
        if (adWrapper != null) {
            adWrapper.ad.destroy();
        }
    }

    // Entry points for the banner listener classes into the loader's callbacks.
    public static void reportError(GmBannerExpressLoader loader, int code, String message, String slotId) {
        loader.onError(code, message, slotId);
    }

    public static void reportAdClose(GmBannerExpressLoader loader, Object ad, String slotId) {
        loader.onAdClose(ad, slotId);
    }

    /**
     * The clicked flag is passed through as given; the listener uses it to mark repeat clicks.
     */
    public static void reportAdClicked(GmBannerExpressLoader loader, Object ad, boolean clicked, String[] slotIds) {
        loader.onAdClicked(ad, clicked, slotIds);
    }

    public static void reportAdLoaded(GmBannerExpressLoader loader, Object ad, String[] slotIds) {
        loader.onAdLoaded(ad, slotIds);
    }

    /**
     * No fill has no callback of its own and goes through onError like any load error.
     */
    public static void reportNoFill(GmBannerExpressLoader loader, int code, String message, String slotId) {
        loader.onError(code, message, slotId);
    }

    public static void reportAdShow(GmBannerExpressLoader loader, Object ad, boolean showed, String[] slotIds) {
        loader.onAdShow(ad, showed, slotIds);
    }

    /**
     * Render failures are also reported as load errors through onError.
     */
    public static void reportRenderError(GmBannerExpressLoader loader, int code, String message, String slotId) {
        loader.onError(code, message, slotId);
    }
}
