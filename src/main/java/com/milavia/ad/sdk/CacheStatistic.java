package com.milavia.ad.sdk;

/** One loaded, not yet shown ad of a sid. */
public class CacheStatistic {
    public final String pid;
    public final double basePrice;
    public final FunAdType adType;

    public CacheStatistic(String pid, double basePrice, FunAdType adType) {
        this.pid = pid;
        this.basePrice = basePrice;
        this.adType = adType;
    }
}
