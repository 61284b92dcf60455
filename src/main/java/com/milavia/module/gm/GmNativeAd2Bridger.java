/*
 * Bridges one loaded feed ad to the generic native-ad display API. createExpressView takes the
 * SDK's own view for express ads and builds one with GmNativeViewFactory for other ads. showCustom
 * binds a layout from an app-supplied GmCustomInflater through the loader. showExpress starts the
 * show report, then either inflates the SDK view or registers the click and creative views of the
 * prebuilt GmNativeAdView. One interaction listener, created in the constructor, is passed by both
 * show paths.
 */
package com.milavia.module.gm;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.milavia.ad.sdk.CustomInflater;
import com.milavia.ad.sdk.ExpressInflater;
import com.milavia.ad.sdk.FunAdInteractionListener;
import com.milavia.ad.sdk.FunAdSdk;
import com.milavia.ad.sdk.channel.model.gm.GmCustomInflater;
import com.milavia.ad.sdk.internal.api.BaseNativeAd2;
import com.milavia.ad.sdk.internal.api.FunNativeAd2Bridger;
import com.milavia.ad.sdk.internal.api.FunNativeAdListenerHelper;
import com.milavia.ad.sdk.internal.api.ReporterPidLoader;

public class GmNativeAd2Bridger extends FunNativeAd2Bridger {

    public final NativeAdLoader nativeAd;
    public final FeedEcpmAdWrapper adWrapper;
    public final TTNativeAd.AdInteractionListener interactionListener;

    public GmNativeAd2Bridger(NativeAdLoader nativeAd, ReporterPidLoader reporterPidLoader, FeedEcpmAdWrapper adWrapper) {
        super(reporterPidLoader);
        this.nativeAd = nativeAd;
        this.adWrapper = adWrapper;
        // Created through the loader's inner class, so it is bound to this loader instance, and
        // the same object is used for every show.
        interactionListener = nativeAd.new InteractionListener(adWrapper);
    }

    @Override
    public View createExpressView(Object ad) {
        final FeedEcpmAdWrapper feedAdWrapper = (FeedEcpmAdWrapper) ad;
        View view;
        // Express ads provide their own rendered view, while other ads need a view built from
        // their assets.
        if (feedAdWrapper.ad.getMediationManager().isExpress()) {
            view = feedAdWrapper.ad.getAdView();
        } else {
            view = GmNativeViewFactory.createView(feedAdWrapper.ad);
        }
        return view;
    }

    @Override
    public void showCustom(Activity activity, CustomInflater inflater, String slotId, Object ad, BaseNativeAd2 baseAd, FunAdInteractionListener listener) {
        FeedEcpmAdWrapper feedAdWrapper = (FeedEcpmAdWrapper) ad;
        // A wrong inflater throws when logging is enabled. Otherwise the problem is reported to
        // the loader as an ad error and nothing is shown.
        if (!(inflater instanceof GmCustomInflater)) {
            if (FunAdSdk.isLogEnabled()) {
                throw new RuntimeException("Only GmCustomInflater is supported with tobid native ad");
            }
            NativeAdLoader.reportAdError(nativeAd, feedAdWrapper, "Not GmCustomInflater!", new String[0]);
            return;
        }
        boolean splashAlready = false;
        // Image modes 5, 15 and 166 set splashAlready to true, which is passed to getGmBinder
        // below; any other mode passes false.
        int imageMode = ((FeedEcpmAdWrapper) ad).ad.getImageMode();
        if (imageMode == 5 || imageMode == 15 || imageMode == 166) {
            splashAlready = true;
        }
        // The layout is inflated first, then its click and creative views, the shared listener,
        // the app listener and the binder are handed to the loader.
        NativeAdLoader.showWithBinder(nativeAd, activity, feedAdWrapper, slotId, inflater.inflate(),
                inflater.getClickViews(), inflater.getCreativeViews(),
                interactionListener, listener,
                ((GmCustomInflater) inflater).getGmBinder(splashAlready));
    }

    @Override
    public void showExpress(Activity activity, ExpressInflater inflater, String slotId, Object ad, BaseNativeAd2 baseAd, FunAdInteractionListener listener) {
        // The show is started with the loader before any view work, for both express and
        // non-express ads, and it receives both the passed slot id and the one stored on the
        // wrapper.
        FeedEcpmAdWrapper feedAdWrapper = (FeedEcpmAdWrapper) ad;
        ((FunNativeAdListenerHelper) nativeAd.listenerHelper).startShow(feedAdWrapper, slotId,
                NativeAdLoader.getShowStartPid(nativeAd), interactionListener, listener, feedAdWrapper.slotId);
        // Express ads only need the inflater's layout, and no views are registered for them here.
        if (feedAdWrapper.ad.getMediationManager().isExpress()) {
            inflater.inflate();
            return;
        }
        // Non-express ads rely on the express view being a GmNativeAdView. Its click views
        // and binder are registered on the inflated container.
        GmNativeAdView view = (GmNativeAdView) baseAd.getExpressView();
        ViewGroup container = inflater.inflate();
        // The inflated container is registered as the ad's root, together with the shared
        // interaction listener.
        feedAdWrapper.ad.registerViewForInteraction(activity, container, view.getClickViews(),
                view.getCreativeViews(), null, interactionListener, view.getBinder());
    }
}
