/*
 * Reports clicks and shows of a non-express native ad to NativeAdLoader and, when one is present,
 * to the app's listener with the given request id.
 */
package com.milavia.module.gm;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.milavia.ad.sdk.FunAdInteractionListener;
import com.milavia.ad.sdk.internal.api.utils.LogPrinter;

public class GmNativeInteractionListener implements TTNativeAd.AdInteractionListener{
    public final NativeAdLoader nativeAd;
    public final FeedEcpmAdWrapper adWrapper;
    public final FunAdInteractionListener listener;
    /**
     * Ordinary clicks and creative clicks share this flag, so after a click of either kind, the
     * next click of any kind is reported as a repeat.
     */
    public boolean clicked;
    public boolean showed;
    public final String requestId;

    public GmNativeInteractionListener(NativeAdLoader nativeAd, FeedEcpmAdWrapper adWrapper, FunAdInteractionListener listener, String requestId) {
        this.nativeAd = nativeAd;
        this.adWrapper = adWrapper;
        this.listener = listener;
        this.requestId = requestId;
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
        LogPrinter.d();
        NativeAdLoader.reportAdClicked(nativeAd, adWrapper, clicked, new String[]{adWrapper.slotId});
        clicked = true;
        // A null app listener skips only the app callback, because the loader report has already
        // run.
        if (listener != null) {
            listener.onAdClicked(requestId, NativeAdLoader.getClickTypePid(nativeAd).ssp.type,
                    NativeAdLoader.getClickPid(nativeAd).pid);
        }
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
        LogPrinter.d();
        NativeAdLoader.reportCreativeClicked(nativeAd, adWrapper, clicked, new String[]{adWrapper.slotId});
        clicked = true;
        if (listener != null) {
            // Creative clicks reach the app through onAdClicked as well, but with the type and pid
            // from the creative-click lookups.
            listener.onAdClicked(requestId, NativeAdLoader.getCreativeClickTypePid(nativeAd).ssp.type,
                    NativeAdLoader.getCreativeClickPid(nativeAd).pid);
        }
    }

    @Override
    public void onAdShow(TTNativeAd ad) {
        LogPrinter.d();
        NativeAdLoader.reportAdShow(nativeAd, adWrapper, showed, new String[]{adWrapper.slotId});
        // The flag is set after the report, so only the first show is reported with false.
        showed = true;
        if (listener != null) {
            listener.onAdShow(requestId, NativeAdLoader.getShowTypePid(nativeAd).ssp.type,
                    NativeAdLoader.getShowPid(nativeAd).pid);
        }
    }
}
