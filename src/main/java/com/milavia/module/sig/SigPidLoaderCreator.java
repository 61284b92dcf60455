/*
 * Chooses a Sigmob loader for a configured placement by its type string: reward video, splash or
 * interstitial. Any other type returns null, so the caller can tell the pid is not handled here.
 */
package com.milavia.module.sig;

import com.milavia.ad.sdk.internal.api.PidLoader;
import com.milavia.ad.sdk.internal.api.PidLoaderCreator;
import com.milavia.ad.sdk.internal.api.config.Ssp;

public class SigPidLoaderCreator implements PidLoaderCreator {

    @Override
    public PidLoader create(Ssp.Pid pid) {
        switch (pid.type) {
            case "sigRewardVideo": return new SigRewardVideoLoader(pid);
            case "sigSplash": return new SigSplashLoader(pid);
            case "sigInterstitial": return new SigInterstitialLoader(pid);
        }
        return null;
    }

}
