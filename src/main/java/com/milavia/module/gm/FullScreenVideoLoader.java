/*
 * Loads and shows full-screen video ads through the SDK's TTAdNative. loadAd hands the SDK the
 * request built by buildSlot; on success, the ad is wrapped with its tid and bidding fields and
 * reported as loaded. showInternal later attaches a fresh FullScreenVideoListener, which calls the
 * static report methods, and these forward to the loader's inherited event hooks. adNative must
 * already exist when loadAd runs, because GmAdLoader.loadInternal creates it first.
 */
package com.milavia.module.gm;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.milavia.ad.sdk.FunAdSlot;
import com.milavia.ad.sdk.FunAdType;
import com.milavia.ad.sdk.internal.api.config.Ssp;
import com.milavia.ad.sdk.internal.api.utils.LogPrinter;

import java.util.Map;

public class FullScreenVideoLoader extends GmAdLoader {

    public FullScreenVideoLoader(FunAdType adType, Ssp.Pid pid) {
        super(adType, pid);
    }

    @Override
    public boolean showInternal(Activity act, ViewGroup container, String slotUuid, Object adObject) {
        FullScreenVideoEcpmAdWrapper holder = (FullScreenVideoEcpmAdWrapper) adObject;
        // Show start is reported before the SDK is asked to display the ad, so it always comes
        // before any onAdShow from the listener.
        onShowStart(holder, holder.tid);
        // A new listener is created for each show, so its showed and barClicked flags start false
        // for every display.
        holder.ad.setFullScreenVideoAdInteractionListener(new FullScreenVideoListener(this, holder));
        holder.ad.setDownloadListener(new DownloadListenerAdapter(null));
        holder.ad.showFullScreenVideoAd(act);
        return true;
    }


    @Override
    public void destroyInternal(Object adObject) {
        FullScreenVideoEcpmAdWrapper holder = (FullScreenVideoEcpmAdWrapper) adObject;
        // Only the mediation manager is destroyed; if either the ad or the manager is null,
        // nothing is released.
        if (holder.ad != null && holder.ad.getMediationManager() != null) {
            holder.ad.getMediationManager().destroy();
        }
    }

    /**
     * These static methods only forward to the loader's inherited hooks, which lets
     * FullScreenVideoListener report through them.
     */
    public static void reportError(FullScreenVideoLoader loader, int code, String message, String tid) {
        loader.onError(code, message, tid);
    }

    public static void reportAdClose(FullScreenVideoLoader loader, Object ad, String tid) {
        loader.onAdClose(ad, tid);
    }

    public static void reportVideoComplete(FullScreenVideoLoader loader, Object ad, Map extra) {
        loader.onVideoComplete(ad, extra);
    }

    public static void reportAdShow(FullScreenVideoLoader loader, Object ad, boolean repeated, String[] tids) {
        loader.onAdShow(ad, repeated, tids);
    }

    public static void reportAdLoaded(FullScreenVideoLoader loader, Object ad, String[] tids) {
        loader.onAdLoaded(ad, tids);
    }

    public static void reportVideoSkip(FullScreenVideoLoader loader, Object ad, Map extra) {
        loader.onVideoSkip(ad, extra);
    }

    public static void reportAdClicked(FullScreenVideoLoader loader, Object ad, boolean repeated, String[] tids) {
        loader.onAdClicked(ad, repeated, tids);
    }

    /**
     * loadAd sends whatever this returns as the SDK request; InterstitialLoader overrides it to
     * build its own slot.
     */
    public AdSlot buildSlot(FunAdSlot slot) {
        throw null;
    }

    @Override
    public void loadAd(final Context context, final FunAdSlot slot, final String tid) {
        adNative.loadFullScreenVideoAd(buildSlot(slot), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogPrinter.e("onError code: " + code + ", message: " + message);
                // A load failure is reported against the tid that loadInternal also passed to
                // onLoadStart.
                reportError(FullScreenVideoLoader.this, code, message, tid);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                LogPrinter.d();
                FullScreenVideoEcpmAdWrapper holder = new FullScreenVideoEcpmAdWrapper(ad);
                holder.tid = tid;
                // Bidding fields are filled before reportAdLoaded, so price, media name and source
                // name are already set when the loaded ad is handled.
                fillAdInfo(holder);
                reportAdLoaded(FullScreenVideoLoader.this, holder, new String[]{tid});
            }

            @Override
            public void onFullScreenVideoCached() {
                LogPrinter.d();
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd arg0) {
            }
        });

    }
}
