package com.milavia.ad.sdk.internal.api;

import android.app.Activity;
import android.view.View;

import com.milavia.ad.sdk.CustomInflater;
import com.milavia.ad.sdk.ExpressInflater;
import com.milavia.ad.sdk.FunAdInteractionListener;

/** A network's part of a BaseNativeAd2: its express view and how it shows either way. */
public abstract class FunNativeAd2Bridger {
    public final ReporterPidLoader loader;

    public FunNativeAd2Bridger(ReporterPidLoader loader) {
        this.loader = loader;
    }

    public abstract View createExpressView(Object ad);

    public abstract void showCustom(Activity activity, CustomInflater inflater, String sid, Object ad,
                                    BaseNativeAd2 baseAd, FunAdInteractionListener listener);

    public abstract void showExpress(Activity activity, ExpressInflater inflater, String sid, Object ad,
                                     BaseNativeAd2 baseAd, FunAdInteractionListener listener);
}
