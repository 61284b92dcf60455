/*
 * Listens to the rendering and interaction of one express feed ad loaded by NativeAdLoader. Render
 * success reports the ad as loaded, and render failure reports an error. Clicks and shows are
 * reported to the loader and are also forwarded, with the request id given at construction, to the
 * app listener held in the shared ExpressAdListenerWrapper.
 */
package com.milavia.module.gm;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.milavia.ad.sdk.FunAdInteractionListener;
import com.milavia.ad.sdk.internal.api.ExpressAdListenerWrapper;
import com.milavia.ad.sdk.internal.api.utils.LogPrinter;

public class GmExpressRenderListener implements MediationExpressRenderListener {
    public final String requestId;
    public final FeedEcpmAdWrapper feedAdWrapper;
    public final String slotId;
    public final NativeAdLoader nativeAd;
    public final ExpressAdListenerWrapper wrapper;
    /**
     * Both flags start false and flip after the first click or show. Each report passes the value
     * from before the flip, so only the first event of each kind is reported with false.
     */
    public boolean clicked;
    public boolean showed;

    public GmExpressRenderListener(NativeAdLoader nativeAd, FeedEcpmAdWrapper feedAdWrapper, String slotId, ExpressAdListenerWrapper wrapper, String requestId) {
        this.nativeAd = nativeAd;
        this.feedAdWrapper = feedAdWrapper;
        this.slotId = slotId;
        this.wrapper = wrapper;
        this.requestId = requestId;
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        LogPrinter.d();
        NativeAdLoader.reportRenderError(nativeAd, code, msg, slotId);
    }

    @Override
    public void onRenderSuccess(View expressView, float pidWidth, float pidHeight, boolean init) {
        LogPrinter.d();
        // Rendering success is the point at which an express feed ad counts as loaded; the loader
        // learns of the ad only here.
        NativeAdLoader.reportExpressAdLoaded(nativeAd, feedAdWrapper, new String[]{slotId});
    }

    @Override
    public void onAdClick() {
        LogPrinter.d();
        NativeAdLoader.reportExpressAdClicked(nativeAd, feedAdWrapper, clicked, new String[]{slotId});
        clicked = true;
        // The app listener is read from the wrapper when the event fires, not at construction, so
        // a listener set on the wrapper later is still used; if it is null, only the loader report
        // happens.
        FunAdInteractionListener funListener = wrapper.funListener;
        if (funListener != null) {
            // The ssp type and the pid come from two separate click lookups on the loader.
            funListener.onAdClicked(requestId, NativeAdLoader.getExpressClickTypePid(nativeAd).ssp.type,
                    NativeAdLoader.getExpressClickPid(nativeAd).pid);
        }
    }

    @Override
    public void onAdShow() {
        LogPrinter.d();
        NativeAdLoader.reportExpressAdShow(nativeAd, feedAdWrapper, showed, new String[]{slotId});
        showed = true;
        FunAdInteractionListener funListener = wrapper.funListener;
        if (funListener != null) {
            // Show callbacks use the loader's express show lookups, which are separate from the
            // click lookups.
            funListener.onAdShow(requestId, NativeAdLoader.getExpressShowTypePid(nativeAd).ssp.type,
                    NativeAdLoader.getExpressShowPid(nativeAd).pid);
        }
    }
}
