/* Stand-in for the Pangle (CSJ) ad SDK with its GroMore mediation, which is not served: only the members the app calls. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;

/**
 * A loaded feed ad. An express one (asked for with an express size) renders its own view: render
 * reports success, the view's attachment to a window is the show, a tap on it the click.
 */
public class TTFeedAd extends TTNativeAd {
    private final View adView;
    private MediationExpressRenderListener renderListener;

    TTFeedAd(Context context, AdSlot slot) {
        super(slot);
        adView = new View(context);
        adView.setBackgroundColor(0xFF3F51B5);
        adView.setOnClickListener(v -> {
            if (renderListener != null) {
                renderListener.onAdClick();
            }
        });
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (renderListener != null) {
                    renderListener.onAdShow();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        renderListener = listener;
    }

    public void render() {
        MediationExpressRenderListener l = renderListener;
        TTAdSdk.MAIN.post(() -> {
            if (l != null) {
                l.onRenderSuccess(adView, getAdViewWidth(), getAdViewHeight(), true);
            }
        });
    }

    @Override
    public View getAdView() {
        return manager.isExpress() ? adView : null;
    }

    public int getAdViewWidth() {
        return adView.getWidth();
    }

    public int getAdViewHeight() {
        return adView.getHeight();
    }
}
