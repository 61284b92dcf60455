package com.milavia.module.gdt;

import java.util.Map;

/**
 * A loaded GDT bidding ad as the mediation sees it: its request ids, its eCPM, and the win or loss
 * notice sent back to the network after the auction.
 */
public abstract class GdtBaseAdWrapper<T> {
    public final T ad;

    public GdtBaseAdWrapper(T ad) {
        this.ad = ad;
    }

    public abstract String getExtraRequestId();

    /** The id of the ad's request; by default the one the network's extra info carries. */
    public String getRequestId() {
        return getExtraRequestId();
    }

    public abstract int getEcpm();

    public abstract void reportWin(Map<String, Object> winInfo);

    public abstract void reportLoss(Map<String, Object> lossInfo);
}
