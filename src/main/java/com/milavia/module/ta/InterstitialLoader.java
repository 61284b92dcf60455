/*
 * Plugs the interstitial into the SDK's loader base. loadInternal builds a PidInfo, takes this
 * pid's BidLoader from WeakViewCache, creating one when it is absent or collected, and asks it to
 * load with a LoadCallback that later creates the item. showInternal records a pending request
 * keyed by the item's timestamp and shows the item in a dialog. The static notify methods let
 * other classes here trigger the base callbacks, and AdEvents links items and dialogs back to this
 * loader.
 */
package com.milavia.module.ta;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.milavia.ad.sdk.FunAdSlot;
import com.milavia.ad.sdk.FunAdType;
import com.milavia.ad.sdk.internal.api.config.Ssp;
import com.milavia.ad.sdk.internal.api.utils.LogPrinter;

import java.lang.ref.WeakReference;
import java.util.Map;

public class InterstitialLoader extends ReporterBaseLoader<InterstitialAdItem> {

    public InterstitialLoader(Ssp.Pid pid) {
        super(FunAdType.obtainType(pid, FunAdType.AdType.INTERSTITIAL), pid);
    }

    @Override
    public void destroyInternal(InterstitialAdItem knssAdItem) {
        // Null-safe: an item never shown has no dialog.
        if (knssAdItem != null && knssAdItem.dialog != null) {
            knssAdItem.dialog.dismiss();
        }
    }

    @Override
    public void loadInternal(Context context, FunAdSlot slot) {
        String pid = mPid.pid;
        double basePrice = mPid.basePrice;

        final PidInfo info = new PidInfo();
        info.pid = pid;
        info.basePrice = basePrice;
        onLoadStart(slot);
        // Created on the first load and shared by every later one.
        if (LoaderCacheHolder.instance == null) {
            LoaderCacheHolder.instance = new LoaderCache();
        }
        final LoaderCache cache = LoaderCacheHolder.instance;
        // A fresh AdEvents per load, so clicked starts false for each loaded item.
        final AdEventListener events = new AdEvents(this);

        synchronized (cache) {
            String key = info.pid;
            AdTracker tracker;
            // one tracker per pid, held weakly
            synchronized (WeakViewCache.class) {
                Map trackers = WeakViewCache.weakCache;
                WeakReference reference = (WeakReference) trackers.get(key);
                tracker = null;
                if (reference != null) {
                    tracker = (AdTracker) reference.get();
                }
                // A missing entry or cleared reference gives a new tracker; LoadCallback and the
                // item then hold it strongly while in use.
                if (tracker == null) {
                    tracker = new BidLoader();
                    trackers.put(key, new WeakReference<>(tracker));
                }
            }
            tracker.requestLoad(info, new LoadCallback(cache, events, info, tracker));
        }
    }

    @Override
    public boolean showInternal(Activity activity, ViewGroup container, String reqId, InterstitialAdItem knssAdItem) {
        // Always true; show failures reach the loader through AdEvents.onError.
        boolean result = true;
        onShowStart(knssAdItem);
        synchronized (PendingRequests.pending) {
            PendingRequests.pending.put(knssAdItem.timestamp, new PendingRequests.PendingRequest(this, knssAdItem));
        }
        // false picks the dialog path.
        knssAdItem.show(activity, false);
        return result;
    }

    public static void notifyClose(InterstitialLoader loader, InterstitialAdItem adItem) {
        loader.onAdClose(adItem);
    }

    public static void notifyClicked(InterstitialLoader loader, InterstitialAdItem adItem, boolean clicked, String[] reqIds) {
        loader.onAdClicked(adItem, clicked, reqIds);
    }

    public static void notifyLoaded(InterstitialLoader loader, InterstitialAdItem adItem, String[] reqIds) {
        loader.onAdLoaded(adItem, reqIds);
    }

    public static void notifyError(InterstitialLoader loader, String message) {
        loader.onError(message);
    }

    public static class AdEvents implements AdEventListener {
        public final InterstitialLoader loader;
        /**
         * Shared by item events and dialog clicks; tells onAdClicked whether a click came earlier.
         */
        public boolean clicked;

        public AdEvents(InterstitialLoader loader) {
            this.loader = loader;
        }

        public void onError(InterstitialAdItem knssAdItem) {
            LogPrinter.d();
            loader.onAdError(knssAdItem, "");
        }
    }
}
