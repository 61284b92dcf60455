/* Stand-in for the Sigmob ad SDK, which is not served: only the members the app calls. */
package com.sigmob.windad.interstitial;

import android.app.Activity;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.base.WindAdAdapter;

import java.util.HashMap;

/** An interstitial: a load answers through the listener; a show plays start, end, close. */
public class WindInterstitialAd {
    private final WindInterstitialAdRequest request;
    private WindAdAdapter.Loader a;
    private WindInterstitialAdListener listener;
    private boolean ready;

    public WindInterstitialAd(Activity activity, WindInterstitialAdRequest request) {
        this.request = request;
    }

    public void setWindInterstitialAdListener(WindInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        WindAds.MAIN.post(() -> {
            String placement = request.placementId;
            if (placement == null || placement.isEmpty()) {
                listener.onInterstitialAdLoadError(new WindAdError(WindAdError.ERROR_PLACEMENT_EMPTY, "placement id empty"), placement);
                return;
            }
            a = new WindAdAdapter.Loader(WindAds.material(request));
            ready = true;
            listener.onInterstitialAdLoadSuccess(placement);
            listener.onInterstitialAdPreLoadSuccess(placement);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity, HashMap<String, String> options) {
        String placement = request.placementId;
        if (!ready) {
            WindAds.MAIN.post(() -> listener.onInterstitialAdPlayError(new WindAdError(WindAdError.ERROR_NOT_READY, "not ready"), placement));
            return;
        }
        ready = false;
        WindAds.MAIN.post(() -> {
            listener.onInterstitialAdPlayStart(placement);
            listener.onInterstitialAdPlayEnd(placement);
            listener.onInterstitialAdClosed(placement);
        });
    }
}
