package com.milavia.ad.sdk.internal.api;

import com.milavia.ad.sdk.internal.api.config.Ssp;

/** A module's map from a pid type to its loader; null for a type it does not serve. */
public interface PidLoaderCreator {
    PidLoader create(Ssp.Pid pid);
}
