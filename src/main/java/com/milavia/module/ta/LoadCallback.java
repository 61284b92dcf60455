/*
 * Turns a tracker's load result into loader callbacks on the main thread: a reply with bids
 * becomes an InterstitialAdItem reported as loaded, and any other outcome becomes an error. events
 * must be an InterstitialLoader.AdEvents.
 */
package com.milavia.module.ta;

import com.milavia.ad.sdk.internal.api.utils.LogPrinter;

public class LoadCallback implements LoadListener {
    public final AdEventListener events;
    public final PidInfo info;
    public final AdTracker tracker;

    public LoadCallback(LoaderCache cache, AdEventListener events, PidInfo info, AdTracker tracker) {
        this.events = events;
        this.info = info;
        this.tracker = tracker;
    }

    /**
     * With null events nothing is reported.
     */
    public void onLoadError() {
        if (events != null){
            LogPrinter.d("interstitial ad load err");
            InterstitialLoader.AdEvents adEvents = (InterstitialLoader.AdEvents) events;
            LogPrinter.d();
            InterstitialLoader.notifyError(adEvents.loader, "");
        }
    }

    public void onLoadSuccess(BidResponse response) {
        LogPrinter.d("interstitial ad load success");

        try {
            if (!response.seatBids.isEmpty()){
                // Only the first seat's first bid is used; a seat with an empty bid list throws
                // here and is reported below as an error.
                BidResponse.SeatBid.BidItem bid = response.seatBids.get(0).bids.get(0);
                if (bid != null) {
                    LogPrinter.d("interstitial ad create success");
                    // The item takes this load's pid, listener and tracker.
                    InterstitialAdItem adItem = new InterstitialAdItem(info, bid, events, tracker);
                    InterstitialLoader.AdEvents adEvents = (InterstitialLoader.AdEvents) events;
                    LogPrinter.d();
                    InterstitialLoader.notifyLoaded(adEvents.loader, adItem, new String[0]);
                    return;
                }
            }
            // No seat, or a null first bid: the load ends as an error.
            onLoadError();
        } catch (Exception e){
            // Covers the throw above and a failed cast of events.
            LogPrinter.d("interstitial ad ripper is not available");
            InterstitialLoader.AdEvents adEvents = (InterstitialLoader.AdEvents) events;
            LogPrinter.d();
            InterstitialLoader.notifyError(adEvents.loader, "");
        }
    }
}
