/*
 * Loads and shows Sigmob interstitial ads for one configured placement and relays the SDK's
 * callbacks to the ReporterPidLoader reporting hooks. loadInternal makes a tracking id per load,
 * reports the start and stores the id in tids keyed by the ad object. The anonymous listener then
 * reports load, error, show, click and close with that same id. showInternal looks the id up again
 * for its show-start report, and destroyInternal drops it. Material extraction is left to
 * SigInterstitialAdRipper.
 */
package com.milavia.module.sig;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.milavia.ad.sdk.FunAdSlot;
import com.milavia.ad.sdk.FunAdType;
import com.milavia.ad.sdk.internal.api.ReporterPidLoader;
import com.milavia.ad.sdk.internal.api.config.Ssp;
import com.milavia.ad.sdk.internal.api.ripper.AdRipper;
import com.milavia.ad.sdk.internal.api.utils.LogPrinter;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdListener;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;

import java.util.HashMap;
import java.util.Map;

public class SigInterstitialLoader extends ReporterPidLoader<WindInterstitialAd> {
    /**
     * One entry per ad from loadInternal until destroyInternal or a load error. A missing entry makes the show
     * report carry a null tid.
     */
    public final Map<WindInterstitialAd, String> tids = new HashMap<>();

    public SigInterstitialLoader(Ssp.Pid pid) {
        super(FunAdType.obtainType(pid, FunAdType.AdType.INTERSTITIAL), pid);
    }

    @Override
    public void destroyInternal(WindInterstitialAd ad) {
        if (ad != null) {
            tids.remove(ad);
        }
    }

    @Override
    public boolean showInternal(Activity activity, ViewGroup container, String position, final WindInterstitialAd ad) {
        // The show-start report goes out before show is tried. It is therefore sent even when show
        // throws and false is returned.
        onShowStart(ad, false, new String[]{tids.get(ad)});
        try {
            ad.show(activity, null);
            return true;
        } catch (Exception e) {
            LogPrinter.e(e);
        }
        return false;
    }

    @Override
    public boolean isAdAvailable(WindInterstitialAd wrappedAd) {
        // Both the base check and the SDK's own isReady must pass, so an ad object that is held
        // but not ready counts as unavailable.
        return super.isAdAvailable(wrappedAd) && wrappedAd.isReady();
    }

    @Override
    public AdRipper createAdRipper(Ssp.Pid pid) {
        return new SigInterstitialAdRipper(pid);
    }

    @Override
    public void loadInternal(Context context, FunAdSlot slot) {
        // getTid derives the id from the current time in milliseconds. Every report for this load,
        // from start to close, carries that same id.
        String tid = getTid(String.valueOf(System.currentTimeMillis()));
        onLoadStart(slot, tid);
        // The SDK ad is built from an Activity. Any other Context is reported as an error under
        // this load's id, and no request is made.
        if (!(context instanceof Activity)) {
            onError(-975312468, "NoA", tid);
            return;
        }
        Activity activity = (Activity) context;
        final WindInterstitialAdRequest request = new WindInterstitialAdRequest(mPid.pid, null, null);
        final WindInterstitialAd ad = new WindInterstitialAd(activity, request);
        // The id is stored before loadAd so that showInternal can find it later. A load error or
        // destroyInternal removes it again.
        tids.put(ad, tid);
        ad.setWindInterstitialAdListener(new WindInterstitialAdListener() {
            // These flags belong to this one ad. The first play start or click passes false to its
            // hook and every later one passes true, so repeats can be told apart.
            boolean played = false;
            boolean clicked = false;

            @Override
            public void onInterstitialAdPreLoadSuccess(String placementId) {
                LogPrinter.d();
            }

            @Override
            public void onInterstitialAdPreLoadFail(String placementId) {
                LogPrinter.d();
            }

            @Override
            public void onInterstitialAdLoadSuccess(String placementId) {
                SigInterstitialLoader.this.onAdLoaded(ad, new String[]{tid});
            }

            @Override
            public void onInterstitialAdLoadError(WindAdError windAdError, String placementId) {
                // The entry is removed before reporting, so a failed ad leaves nothing in tids
                // even if destroyInternal is never called for it.
                tids.remove(ad);
                SigInterstitialLoader.this.onError(windAdError.getErrorCode(), windAdError.getMessage(), tid);
            }

            @Override
            public void onInterstitialAdPlayStart(String placementId) {
                SigInterstitialLoader.this.onAdShow(ad, played, new String[]{tid});
                played = true;
            }

            @Override
            public void onInterstitialAdPlayEnd(String placementId) {
                LogPrinter.d();
            }

            @Override
            public void onInterstitialAdClicked(String placementId) {
                SigInterstitialLoader.this.onAdClicked(ad, clicked, new String[]{tid});
                clicked = true;
            }

            @Override
            public void onInterstitialAdClosed(String placementId) {
                SigInterstitialLoader.this.onAdClose(ad, tid);
            }

            @Override
            public void onInterstitialAdPlayError(WindAdError windAdError, String placementId) {
                // A play error is only logged. Unlike a load error, it sends no onError report and
                // leaves the tids entry in place.
                LogPrinter.d("onInterstitialAdPlayError err.code:%d err.msg:%s", windAdError.getErrorCode(), windAdError.getMessage(), tid);
            }
        });
        // The listener is attached before loadAd, so the load result callbacks reach it.
        ad.loadAd();
    }

}
