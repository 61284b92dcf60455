package com.milavia.module.ta;

import com.milavia.ad.sdk.FunAdSdk;
import com.milavia.ad.sdk.internal.api.PidLoader;
import com.milavia.ad.sdk.internal.api.PidLoaderCreator;
import com.milavia.ad.sdk.internal.api.config.Ssp;

public class TaInterstitialLoaderCreator implements PidLoaderCreator {
    /** Starts the TA module when the ad SDK registers it: its app context, app id and device info. */
    public TaInterstitialLoaderCreator() {
        SdkGlobals.appContext = FunAdSdk.getAppContext();
        SdkGlobals.appId = FunAdSdk.getPlatformId("ta");
        DeviceInfo.getInstance().init(SdkGlobals.appContext);
    }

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
