package com.milavia.module.ta;

import com.milavia.ad.sdk.internal.api.PidLoader;
import com.milavia.ad.sdk.internal.api.PidLoaderCreator;
import com.milavia.ad.sdk.internal.api.config.Ssp;

public class TaInterstitialLoaderCreator implements PidLoaderCreator {
    /**
     * Both interstitial pid types get the same InterstitialLoader. Any other type returns null.
     */
    @Override
    public PidLoader create(Ssp.Pid pid) {
        String type = pid.type;
        switch (type){
            case "taInterstitial":
                return new InterstitialLoader(pid);
            case "taMaterialInterstitial":
                return new InterstitialLoader(pid);
        }
        return null;
    }
}
