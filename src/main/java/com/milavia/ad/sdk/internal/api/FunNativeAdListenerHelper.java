package com.milavia.ad.sdk.internal.api;

import com.milavia.ad.sdk.FunAdInteractionListener;
import com.milavia.ad.sdk.internal.api.config.Ssp;

import java.util.HashSet;
import java.util.Set;

/**
 * Ties the native ads that the app shows itself to their sid and listener, and passes their
 * network's show and click events to the loader, marking repeats.
 */
public class FunNativeAdListenerHelper<A, L> {
    public final ReporterPidLoader<A> loader;
    private final Set<A> shown = new HashSet<>();
    private final Set<A> clicked = new HashSet<>();

    public FunNativeAdListenerHelper(ReporterPidLoader<A> loader) {
        this.loader = loader;
    }

    public void startShow(A ad, String sid, Ssp.Pid pid, L networkListener, FunAdInteractionListener listener, String tid) {
        loader.bindShow(ad, sid, listener);
        loader.onShowStart(ad, tid);
    }

    public void onAdShow(A ad, String tid) {
        loader.onAdShow(ad, !shown.add(ad), tid);
    }

    public void onAdClick(A ad, String tid) {
        loader.onAdClicked(ad, !clicked.add(ad), tid);
    }

    public void destroy(A ad) {
        shown.remove(ad);
        clicked.remove(ad);
    }
}
