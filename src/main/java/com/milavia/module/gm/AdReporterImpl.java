package com.milavia.module.gm;

import com.milavia.ad.sdk.internal.api.SidSessionMeta;
import com.milavia.ad.sdk.internal.api.config.Ssp;
import com.milavia.ad.sdk.internal.api.utils.AdReporter;
import com.milavia.ad.sdk.internal.api.utils.LogPrinter;

/** The GroMore loaders' reporter: logs landing-page clicks under the pid. */
public class AdReporterImpl<A> implements AdReporter<A> {
    public final Ssp.Pid pid;

    public AdReporterImpl(Ssp.Pid pid) {
        this.pid = pid;
    }

    @Override
    public void recordWebViewClick(String dst, String lid, SidSessionMeta meta) {
        LogPrinter.d("gm %s web view click %s lid %s", pid.pid, dst, lid);
    }
}
