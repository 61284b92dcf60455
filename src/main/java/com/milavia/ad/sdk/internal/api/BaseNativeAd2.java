package com.milavia.ad.sdk.internal.api;

import android.app.Activity;
import android.view.View;

import com.milavia.ad.sdk.CustomInflater;
import com.milavia.ad.sdk.ExpressInflater;
import com.milavia.ad.sdk.FunAdInteractionListener;
import com.milavia.ad.sdk.FunNativeAd2;

/** A FunNativeAd2 over one loaded ad A, showing through its network's bridger. */
public class BaseNativeAd2<A, T> implements FunNativeAd2 {
    public final NativeType nativeType;
    public final A ad;
    public final T actions;
    public final FunNativeAd2Bridger bridger;
    private View expressView;

    public BaseNativeAd2(NativeType nativeType, A ad, T actions, FunNativeAd2Bridger bridger) {
        this.nativeType = nativeType;
        this.ad = ad;
        this.actions = actions;
        this.bridger = bridger;
    }

    @Override
    public NativeType getNativeType() {
        return nativeType;
    }

    @Override
    public View getExpressView() {
        if (expressView == null) {
            expressView = bridger.createExpressView(ad);
        }
        return expressView;
    }

    @Override
    public void showExpress(Activity activity, ExpressInflater inflater, String sid, FunAdInteractionListener listener) {
        bridger.showExpress(activity, inflater, sid, ad, this, listener);
    }

    @Override
    public void showCustom(Activity activity, CustomInflater inflater, String sid, FunAdInteractionListener listener) {
        bridger.showCustom(activity, inflater, sid, ad, this, listener);
    }
}
