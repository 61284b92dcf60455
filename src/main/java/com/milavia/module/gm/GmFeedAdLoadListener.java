/*
 * Receives feed load results for NativeAdLoader and wraps the first returned ad in a
 * FeedEcpmAdWrapper. Express ads are rendered first, and GmExpressRenderListener reports them as
 * loaded when rendering succeeds. Other ads are filled in and reported as loaded at once. Load
 * errors and empty results both go back to the loader.
 */
package com.milavia.module.gm;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.milavia.ad.sdk.FunAdSlot;
import com.milavia.ad.sdk.internal.api.ExpressAdListenerWrapper;
import com.milavia.ad.sdk.internal.api.utils.LogPrinter;

import java.util.List;

public class GmFeedAdLoadListener implements TTAdNative.FeedAdListener {
    public final String slotId;
    public final NativeAdLoader nativeAd;
    public final FunAdSlot adSlot;

    public GmFeedAdLoadListener(NativeAdLoader nativeAd, String slotId, FunAdSlot adSlot) {
        this.nativeAd = nativeAd;
        this.slotId = slotId;
        this.adSlot = adSlot;
    }

    @Override
    public void onError(int code, String message) {
        LogPrinter.e("onError code: " + code + ", message: " + message);
        NativeAdLoader.reportError(nativeAd, code, message, slotId);
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> adList) {
        LogPrinter.d("onNativeAdLoad");
        // A null or empty list is reported as no fill with a fixed code, and nothing is wrapped.
        if (adList == null || adList.isEmpty()) {
            LogPrinter.e("onNativeAdLoad error: list is null or empty");
            NativeAdLoader.reportNoFill(nativeAd, -975312468, "NoFill", slotId);
            return;
        }
        // Only the first ad in the list is used; this variable holds the raw SDK feed ad.
        final TTFeedAd adWrapper = adList.get(0);
        if (adWrapper.getMediationManager().isExpress()) {
            // Express ads are reported as loaded once rendering succeeds
            String sid = adSlot.getSid();
            FeedEcpmAdWrapper feedAdWrapper = new FeedEcpmAdWrapper(adWrapper);
            feedAdWrapper.slotId = slotId;
            // Both slotId and tid are set to the same slot id on each branch.
            feedAdWrapper.tid = slotId;
            ExpressAdListenerWrapper wrapper = new ExpressAdListenerWrapper<>();
            GmExpressRenderListener renderListener = new GmExpressRenderListener(nativeAd, feedAdWrapper, slotId, wrapper, sid);
            wrapper.listener = renderListener;
            // The listener is attached before render so that the render result reaches it.
            adWrapper.setExpressRenderListener(renderListener);
            adWrapper.render();
        } else {
            final FeedEcpmAdWrapper feedAdWrapper = new FeedEcpmAdWrapper(adWrapper);
            feedAdWrapper.slotId = slotId;
            feedAdWrapper.tid = slotId;
            // Only non-express ads are passed to fillAdInfo here, right before they are reported
            // as loaded.
            nativeAd.fillAdInfo(feedAdWrapper);
            NativeAdLoader.reportAdLoaded(nativeAd, feedAdWrapper, new String[]{slotId});
        }
    }
}
