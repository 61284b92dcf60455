package com.milavia.module.gm;

/** The GroMore feed ad and its loader behind a BaseNativeAd2. */
public class NativeAdActions {
    public final FeedEcpmAdWrapper holder;
    public final NativeAdLoader loader;

    public NativeAdActions(FeedEcpmAdWrapper holder, NativeAdLoader loader) {
        this.holder = holder;
        this.loader = loader;
    }
}
