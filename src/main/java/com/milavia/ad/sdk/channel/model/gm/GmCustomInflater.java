/*
 * Base for custom native-ad inflaters: it attaches the given view on construction and leaves
 * subclasses to build the mediation view binder, given whether the ad is lazy.
 */
package com.milavia.ad.sdk.channel.model.gm;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.milavia.ad.sdk.FunNativeAd2;
import com.milavia.ad.sdk.FunNativeView;
import com.milavia.ad.sdk.FunNativeViewInflater;

public abstract class GmCustomInflater extends FunNativeViewInflater {

    public GmCustomInflater(FunNativeAd2 nativeAd, FunNativeView view) {
        super(nativeAd);
        setFunNativeView(view);
    }

    public abstract MediationViewBinder getGmBinder(boolean isLazyAd);
}
