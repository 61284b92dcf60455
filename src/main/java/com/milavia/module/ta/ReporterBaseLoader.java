/*
 * Generic base that adds WebView click reporting to the SDK's ReporterPidLoader and narrows two
 * callbacks. reportClick finds the ad's session and show meta and records the destination through
 * mReporter.
 */
package com.milavia.module.ta;

import com.milavia.ad.sdk.FunAdType;
import com.milavia.ad.sdk.internal.api.PidLoaderSession;
import com.milavia.ad.sdk.internal.api.ReporterPidLoader;
import com.milavia.ad.sdk.internal.api.SidSessionMeta;
import com.milavia.ad.sdk.internal.api.config.Ssp;

public class ReporterBaseLoader<A> extends ReporterPidLoader<A> {

    public ReporterBaseLoader(FunAdType adType, Ssp.Pid pid) {
        super(adType, pid);
    }

    public void reportClick(A result, String dst) {
        PidLoaderSession<A> session = getSession(result);
        SidSessionMeta sessionMeta = getShowMeta(result, session);
        mReporter.recordWebViewClick(dst, getLid(session), sessionMeta);
    }

    @Override
    public void onAdError(A result, String errorMessage, String... reqIds) {
        // Forwards only the result and message to the base.
        super.onAdError(result, errorMessage);
    }

    @Override
    public void onAdShow(A result, boolean timeout, String... reqIds) {
        super.onAdShow(result, timeout, reqIds);
    }
}
