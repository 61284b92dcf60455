/*
 * Loads and shows Sigmob splash ads for one placement, relaying SDK events to the
 * ReporterPidLoader hooks under a per-load tracking id kept in tids. The splash listener is handed
 * to the ad's constructor, so it reaches the ad through a one-element array filled right after
 * construction. Loading and display are separate steps: loadInternal only loads, and showInternal
 * later draws the ad into the caller's container.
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
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;

import java.util.HashMap;
import java.util.Map;

public class SigSplashLoader extends ReporterPidLoader<WindSplashAD> {
    public final Map<WindSplashAD, String> tids = new HashMap<>();

    public SigSplashLoader(Ssp.Pid pid) {
        super(FunAdType.obtainType(pid, FunAdType.AdType.SPLASH), pid, false);
    }

    @Override
    public void destroyInternal(WindSplashAD ad) {
        if (ad != null) {
            tids.remove(ad);
        }
    }

    @Override
    public boolean showInternal(Activity activity, ViewGroup container, String position, final WindSplashAD ad) {
        // A null id is reported if destroy or a load error has already removed this ad's entry.
        onShowStart(ad, false, new String[]{tids.get(ad)});
        // The ad is drawn into the supplied container. true is returned as soon as showAd returns,
        // and nothing is caught here, so an exception from showAd reaches the caller.
        ad.showAd(container);
        return true;
    }

    @Override
    public AdRipper createAdRipper(Ssp.Pid pid) {
        return new SigSplashAdRipper(pid);
    }

    @Override
    public void loadInternal(Context context, FunAdSlot slot) {
        String tid = getTid(String.valueOf(System.currentTimeMillis()));
        onLoadStart(slot, tid);
        // A non-Activity Context is reported as an error under this load's id, and nothing is
        // loaded.
        if (!(context instanceof Activity)) {
            onError(-975312468, "NoA", tid);
            return;
        }
        Activity activity = (Activity) context;
        WindSplashAdRequest request = new WindSplashAdRequest(mPid.pid, null, null);
        request.setDisableAutoHideAd(true);
        // The listener must exist before the WindSplashAD is built, so it refers to the ad through
        // this one-slot array. A callback arriving before the slot is filled would pass null to
        // the hooks.
        final WindSplashAD[] adh = new WindSplashAD[1];
        WindSplashADListener listener = new WindSplashADListener() {
            // presented and clicked make the first show or click report false and every later one
            // true.
            boolean presented = false;
            boolean clicked = false;

            @Override
            public void onSplashAdSuccessPresent() {
                SigSplashLoader.this.onAdShow(adh[0], presented, new String[]{tid});
                presented = true;
            }

            @Override
            public void onSplashAdSuccessLoad() {
                SigSplashLoader.this.onAdLoaded(adh[0], new String[]{tid});
            }

            @Override
            public void onSplashAdFailToLoad(WindAdError windAdError, String placementId) {
                // The entry is dropped before the error is reported, so a failed load leaves no id
                // in tids.
                tids.remove(adh[0]);
                SigSplashLoader.this.onError(windAdError.getErrorCode(), windAdError.getMessage(), tid);
            }

            @Override
            public void onSplashClosed() {
                SigSplashLoader.this.onAdClose(adh[0], tid);
            }

            @Override
            public void onSplashAdClicked() {
                SigSplashLoader.this.onAdClicked(adh[0], clicked, new String[]{tid});
                clicked = true;
            }
        };
        final WindSplashAD ad = new WindSplashAD(activity, request, listener);
        adh[0] = ad;
        // The id is stored before loading so that showInternal can find it later.
        tids.put(ad, tid);
        // Display is left to showInternal, which calls showAd on this same object.
        ad.loadAdOnly();
    }
}
