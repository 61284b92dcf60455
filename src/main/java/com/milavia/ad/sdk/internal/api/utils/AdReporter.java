package com.milavia.ad.sdk.internal.api.utils;

import com.milavia.ad.sdk.internal.api.SidSessionMeta;

/** Records a loader's ad events that the listeners do not carry. */
public interface AdReporter<A> {
    /** A tap in an ad's landing page that led to {@code dst}. */
    void recordWebViewClick(String dst, String lid, SidSessionMeta meta);
}
