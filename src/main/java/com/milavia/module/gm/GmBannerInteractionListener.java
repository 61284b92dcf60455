/*
 * Relays the render and interaction events of one banner express ad to its loader. Render success
 * is what marks the banner as loaded, and render failure becomes an error for the slot id given at
 * construction.
 */
package com.milavia.module.gm;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.milavia.ad.sdk.internal.api.utils.LogPrinter;

public class GmBannerInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    public final String slotId;
    public final GmBannerExpressAdWrapper adWrapper;
    public final GmBannerExpressLoader bannerAd;
    /**
     * Stays false until the first click. Each click reports the value before setting it, so the
     * first report carries false and later ones carry true.
     */
    public boolean clicked;

    public GmBannerInteractionListener(GmBannerExpressLoader bannerAd, GmBannerExpressAdWrapper adWrapper, String slotId) {
        this.bannerAd = bannerAd;
        this.adWrapper = adWrapper;
        this.slotId = slotId;
    }

    @Override
    public void onAdClicked(View view, int type) {
        LogPrinter.d();
        GmBannerExpressLoader.reportAdClicked(bannerAd, adWrapper, clicked, new String[]{slotId});
        clicked = true;
    }

    @Override
    public void onAdShow(View view, int type) {
        LogPrinter.d();
        // Shows are always reported with false, because this listener keeps no show flag.
        GmBannerExpressLoader.reportAdShow(bannerAd, adWrapper, false, new String[]{slotId});
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        LogPrinter.e("onRenderFail message: " + msg + ", code = " + code);
        GmBannerExpressLoader.reportRenderError(bannerAd, code, msg, slotId);
    }

    @Override
    public void onRenderSuccess(View view, float pidWidth, float pidHeight) {
        LogPrinter.d();
        GmBannerExpressLoader.reportAdLoaded(bannerAd, adWrapper, new String[]{slotId});
    }
}
