package com.milavia.ad.sdk;

/** The base of an app's CustomInflater: the native ad it renders and the frame it renders into. */
public abstract class FunNativeViewInflater implements CustomInflater {
    public final FunNativeAd2 nativeAd;
    public FunNativeView funNativeView;

    public FunNativeViewInflater(FunNativeAd2 nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void setFunNativeView(FunNativeView view) {
        funNativeView = view;
    }
}
