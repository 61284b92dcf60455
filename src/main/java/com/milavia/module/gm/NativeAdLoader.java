/*
 * Loads native feed ads through TTAdNative and displays them in two ways. showInternal places the
 * ad into a container itself: express ads supply a ready-made view, while other ads get a view
 * from GmNativeViewFactory that is registered for clicks with a GmNativeInteractionListener.
 * showWithBinder and getNativeAdInternal2 instead let the caller bind its own views, with
 * listenerHelper tracking the show. The many static report and pid methods forward to inherited
 * hooks or return mPid so helper classes can reach them. loadAd passes results to
 * GmFeedAdLoadListener together with the load's tid and slot.
 */
package com.milavia.module.gm;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.milavia.ad.sdk.FunAdInteractionListener;
import com.milavia.ad.sdk.FunAdSlot;
import com.milavia.ad.sdk.FunAdType;
import com.milavia.ad.sdk.FunNativeAd2;
import com.milavia.ad.sdk.FunNativeView;
import com.milavia.ad.sdk.internal.api.BaseNativeAd2;
import com.milavia.ad.sdk.internal.api.FunNativeAdListenerHelper;
import com.milavia.ad.sdk.internal.api.config.Ssp;
import com.milavia.ad.sdk.internal.api.utils.LogPrinter;
import com.milavia.ad.sdk.internal.api.utils.NumberUtils;
import com.milavia.ad.sdk.internal.api.utils.PxUtils;

import java.util.ArrayList;
import java.util.List;

public class NativeAdLoader extends GmAdLoader {
    /**
     * Holds per-holder show state for caller-bound displays; showWithBinder calls startShow on it,
     * and destroyInternal calls destroy.
     */
    public final FunNativeAdListenerHelper<FeedEcpmAdWrapper, TTNativeAd.AdInteractionListener> listenerHelper = new FunNativeAdListenerHelper<>(this);

    public NativeAdLoader(FunAdType adType, Ssp.Pid pid) {
        // Passes true for upload, whereas the other loaders here use the two-argument constructor,
        // which passes false.
        super(adType, pid, true);
    }

    @Override
    public boolean showInternal(Activity act, ViewGroup container, String slotUuid, Object adObject) {
        final FeedEcpmAdWrapper holder = (FeedEcpmAdWrapper) adObject;
        onShowStart(holder, holder.tid);
        boolean succ = true;
        // Express ads already carry a rendered view; other ads need a view built and registered
        // here.
        if (holder.ad.getMediationManager().isExpress()) {
            View adView = holder.ad.getAdView();
            if (adView != null) {
                // An Android View can have only one parent, so a view still attached from an
                // earlier show is detached first; otherwise addView would throw.
                ViewParent parent = adView.getParent();
                if (parent instanceof ViewGroup) {    // 如果父View不为空，需要从父View中移除
                    ((ViewGroup) parent).removeView(adView);
                }
                // Previous content is removed so the container holds only this ad.
                container.removeAllViews();
                container.addView(adView);
            } else {
                onAdError(holder, "AdView present failed", holder.tid);
                succ = false;
            }
        } else {
            GmNativeAdView adView = GmNativeViewFactory.createNativeView(holder.ad);
            if (adView == null) {
                onAdError(holder, "AdView present failed", holder.tid);
                succ = false;
            } else {
                container.removeAllViews();
                container.addView(adView);
                // Clicks and shows on the built view come back through this listener, which
                // receives the holder and slotUuid.
                GmNativeInteractionListener tt = new GmNativeInteractionListener(this, holder, null, slotUuid);
                holder.ad.setActivityForDownloadApp(act);
                // The click views, creative views and binder all come from the built view, as does
                // the download listener set just after.
                holder.ad.registerViewForInteraction(act, container, adView.getClickViews(),
                        adView.getCreativeViews(), null, tt, adView.getBinder());
                holder.ad.setDownloadListener(adView.getDownloadListener());
            }
        }
        // This is false only when the express or non-express view was not available.
        return succ;
    }


    /**
     * Lets the caller supply its own views and binder. A FunNativeView is first unwrapped to its
     * root, because that root is what gets registered.
     */
    public static void showWithBinder(NativeAdLoader loader, Activity activity, FeedEcpmAdWrapper wrapper, String slotUid, ViewGroup container,
                            List<View> clickViews, List<View> creativeViews, TTNativeAd.AdInteractionListener interactionListener,
                            FunAdInteractionListener listener, MediationViewBinder binder) {
        if (container instanceof FunNativeView) {
            container = ((FunNativeView) container).getRoot();
        }
        // listenerHelper records this wrapper's show, pid and both listeners before the views are
        // registered.
        loader.listenerHelper.startShow(wrapper, slotUid, loader.mPid, interactionListener, listener, wrapper.tid);
        // The parameter is already typed Activity, so this check only skips a null activity.
        if (activity instanceof Activity) {
            wrapper.ad.setActivityForDownloadApp(activity);
        }
        // Null view lists are replaced with empty ones, so the SDK always receives lists.
        if (clickViews == null) {
            clickViews = new ArrayList<>();
        }
        if (creativeViews == null) {
            creativeViews = new ArrayList<>();
        }
        wrapper.ad.registerViewForInteraction(activity, container, clickViews,
                creativeViews, null, interactionListener, binder);
    }

    /**
     * This method and every other get...Pid method return the same mPid, whatever their names.
     */
    public static Ssp.Pid getClickTypePid(NativeAdLoader loader) {
        return loader.mPid;
    }

    public static void reportError(NativeAdLoader loader, int code, String message, String tid) {
        loader.onError(code, message, tid);
    }

    public static void reportAdError(NativeAdLoader loader, Object ad, String message, String[] tids) {
        loader.onAdError(ad, message, tids);
    }

    public static void reportAdClicked(NativeAdLoader loader, Object ad, boolean repeated, String[] tids) {
        loader.onAdClicked(ad, repeated, tids);
    }

    public static void reportAdLoaded(NativeAdLoader loader, Object ad, String[] tids) {
        loader.onAdLoaded(ad, tids);
    }

    public static Ssp.Pid getClickPid(NativeAdLoader loader) {
        return loader.mPid;
    }

    /**
     * No-fill, render errors and reportError all end in the same onError call.
     */
    public static void reportNoFill(NativeAdLoader loader, int code, String message, String tid) {
        loader.onError(code, message, tid);
    }

    /**
     * Creative clicks and express clicks are reported exactly like plain clicks, through
     * onAdClicked.
     */
    public static void reportCreativeClicked(NativeAdLoader loader, Object ad, boolean repeated, String[] tids) {
        loader.onAdClicked(ad, repeated, tids);
    }

    public static void reportExpressAdLoaded(NativeAdLoader loader, Object ad, String[] tids) {
        loader.onAdLoaded(ad, tids);
    }

    public static Ssp.Pid getCreativeClickTypePid(NativeAdLoader loader) {
        return loader.mPid;
    }

    public static void reportRenderError(NativeAdLoader loader, int code, String message, String tid) {
        loader.onError(code, message, tid);
    }

    public static void reportAdShow(NativeAdLoader loader, Object ad, boolean repeated, String[] tids) {
        loader.onAdShow(ad, repeated, tids);
    }

    public static Ssp.Pid getCreativeClickPid(NativeAdLoader loader) {
        return loader.mPid;
    }

    public static void reportExpressAdClicked(NativeAdLoader loader, Object ad, boolean repeated, String[] tids) {
        loader.onAdClicked(ad, repeated, tids);
    }

    public static Ssp.Pid getShowTypePid(NativeAdLoader loader) {
        return loader.mPid;
    }

    public static void reportExpressAdShow(NativeAdLoader loader, Object ad, boolean repeated, String[] tids) {
        loader.onAdShow(ad, repeated, tids);
    }

    public static Ssp.Pid getShowPid(NativeAdLoader loader) {
        return loader.mPid;
    }

    public static Ssp.Pid getShowStartPid(NativeAdLoader loader) {
        return loader.mPid;
    }

    public static Ssp.Pid getExpressClickTypePid(NativeAdLoader loader) {
        return loader.mPid;
    }

    public static Ssp.Pid getExpressClickPid(NativeAdLoader loader) {
        return loader.mPid;
    }

    public static Ssp.Pid getExpressShowTypePid(NativeAdLoader loader) {
        return loader.mPid;
    }

    public static Ssp.Pid getExpressShowPid(NativeAdLoader loader) {
        return loader.mPid;
    }

    /**
     * Routes SDK events for one holder into listenerHelper; both click kinds go to the same
     * onAdClick, so plain and creative clicks are reported alike.
     */
    public class InteractionListener implements TTNativeAd.AdInteractionListener {
        public final FeedEcpmAdWrapper holder;

        public InteractionListener(FeedEcpmAdWrapper holder) {
            this.holder = holder;
        }

        @Override
        public void onAdClicked(View view, TTNativeAd ad) {
            LogPrinter.d();
            listenerHelper.onAdClick(holder, holder.tid);
        }

        @Override
        public void onAdCreativeClick(View view, TTNativeAd ad) {
            LogPrinter.d();
            listenerHelper.onAdClick(holder, holder.tid);
        }

        @Override
        public void onAdShow(TTNativeAd ad) {
            LogPrinter.d();
            listenerHelper.onAdShow(holder, holder.tid);
        }
    }

    @Override
    public void destroyInternal(Object adObject) {
        FeedEcpmAdWrapper holder = (FeedEcpmAdWrapper) adObject;
        // The SDK ad is released only if present, but listenerHelper.destroy runs either way,
        // dropping its state for this holder.
        if (holder.ad != null) {
            holder.ad.destroy();
        }
        listenerHelper.destroy(holder);
    }


    @Override
    public FunNativeAd2 getNativeAdInternal2(Context context, String slotUuid, Object adObject) {
        FeedEcpmAdWrapper holder = (FeedEcpmAdWrapper) adObject;
        // Express ads are offered as EXPRESS and all others as BOTH; the bridger receives this
        // loader twice, plus the holder.
        boolean isExpress = holder.ad.getMediationManager().isExpress();
        return new BaseNativeAd2<>(
                isExpress ? FunNativeAd2.NativeType.EXPRESS : FunNativeAd2.NativeType.BOTH,
                holder,
                new NativeAdActions(holder, this),
                new GmNativeAd2Bridger(
                        this,
                        this,
                        holder
                )
        );
    }


    @Override
    public void loadAd(final Context context, final FunAdSlot slot, final String tid) {
        // Slot sizes are given in dp and converted to pixels for the accepted image size.
        int expressWidth = PxUtils.dp2px(slot.getExpressWidth());
        int expressHeight = PxUtils.dp2px(slot.getExpressHeight());
        AdSlot gmAdSlot = new AdSlot.Builder()
                .setCodeId(mPid.pid)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(expressWidth, expressHeight)
                .setAdCount(NumberUtils.adjustInt(slot.getAdCount(), 1, 3))
                .build();
        // The listener receives the tid, so loaded ads and errors are reported under the same id
        // that onLoadStart used.
        adNative.loadFeedAd(gmAdSlot, new GmFeedAdLoadListener(this, tid, slot));
    }
}
