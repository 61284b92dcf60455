package com.milavia.ad.sdk.internal.api;

import com.milavia.ad.sdk.FunAdInteractionListener;

/** One loaded ad from its load to its close: its tid and, once shown, its sid and listener. */
public class PidLoaderSession<A> {
    public final A ad;
    public final String tid;
    public String sid;
    public FunAdInteractionListener listener;
    public boolean rewarded;
    public boolean ended;

    public PidLoaderSession(A ad, String tid) {
        this.ad = ad;
        this.tid = tid;
    }
}
