/* Stand-in for the Sigmob ad SDK, which is not served: only the members the app calls. */
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.base.WindAdAdapter;

import java.util.HashMap;

/** A reward video: a load answers through the listener; a show plays start, end, close. */
public class WindRewardedVideoAd {
    private final WindRewardAdRequest request;
    private WindAdAdapter.Loader a;
    private WindRewardedVideoAdListener listener;
    private boolean ready;

    public WindRewardedVideoAd(Activity activity, WindRewardAdRequest request) {
        this.request = request;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        WindAds.MAIN.post(() -> {
            String placement = request.placementId;
            if (placement == null || placement.isEmpty()) {
                listener.onVideoAdLoadError(new WindAdError(WindAdError.ERROR_PLACEMENT_EMPTY, "placement id empty"), placement);
                return;
            }
            a = new WindAdAdapter.Loader(WindAds.material(request));
            ready = true;
            listener.onVideoAdLoadSuccess(placement);
            listener.onVideoAdPreLoadSuccess(placement);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity, HashMap<String, String> options) {
        String placement = request.placementId;
        if (!ready) {
            WindAds.MAIN.post(() -> listener.onVideoAdPlayError(new WindAdError(WindAdError.ERROR_NOT_READY, "not ready"), placement));
            return;
        }
        ready = false;
        WindAds.MAIN.post(() -> {
            listener.onVideoAdPlayStart(placement);
            listener.onVideoAdPlayEnd(placement);
            listener.onVideoAdClosed(new WindRewardInfo(true), placement);
        });
    }
}
