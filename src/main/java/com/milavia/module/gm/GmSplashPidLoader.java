package com.milavia.module.gm;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.milavia.ad.sdk.FunAdSlot;
import com.milavia.ad.sdk.FunAdType;
import com.milavia.ad.sdk.internal.api.config.Ssp;
import com.milavia.ad.sdk.internal.api.utils.LogPrinter;

/** Loads GroMore splash ads and shows them in the caller's container. */
public class GmSplashPidLoader extends GmAdLoader<SplashEcpmAdWrapper> {
    public static final int LOAD_TIMEOUT_MS = 3500;

    public GmSplashPidLoader(Ssp.Pid pid) {
        super(FunAdType.obtainType(pid, FunAdType.AdType.SPLASH), pid);
    }

    @Override
    public void loadAd(Context context, FunAdSlot slot, String tid) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mPid.pid)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(Resources.getSystem().getDisplayMetrics().widthPixels,
                        Resources.getSystem().getDisplayMetrics().heightPixels)
                .setOrientation(mPid.isHorizontal ? 2 : 1)
                .build();
        adNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                SplashEcpmAdWrapper holder = new SplashEcpmAdWrapper(ad);
                holder.tid = tid;
                fillAdInfo(holder);
                onAdLoaded(holder, tid);
            }

            @Override
            public void onSplashLoadFail(int code, String message) {
                LogPrinter.e("GmSplash onError code: " + code + ", message: " + message);
                onError(code, message, tid);
            }
        }, LOAD_TIMEOUT_MS);
    }

    @Override
    public boolean showInternal(Activity activity, ViewGroup container, String sid, Object adObject) {
        final SplashEcpmAdWrapper holder = (SplashEcpmAdWrapper) adObject;
        onShowStart(holder, holder.tid);
        holder.ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            boolean clicked;

            @Override
            public void onSplashAdShow(CSJSplashAd ad) {
                onAdShow(holder, false, holder.tid);
            }

            @Override
            public void onSplashAdClick(CSJSplashAd ad) {
                onAdClicked(holder, clicked, holder.tid);
                clicked = true;
            }

            @Override
            public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                onAdClose(holder, holder.tid);
            }
        });
        container.removeAllViews();
        holder.ad.showSplashView(container);
        return true;
    }

    @Override
    public void destroyInternal(Object adObject) {
        SplashEcpmAdWrapper holder = (SplashEcpmAdWrapper) adObject;
        if (holder.ad != null && holder.ad.getMediationManager() != null) {
            holder.ad.getMediationManager().destroy();
        }
    }
}
