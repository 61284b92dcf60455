/* Stand-in for the Sigmob ad SDK, which is not served: only the members the app calls. */
package com.sigmob.windad.Splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.base.WindAdAdapter;

import java.util.Map;

/** A splash ad: loadAdOnly answers through the listener; showAd presents it in the container, then closes. */
public class WindSplashAD {
    private final Activity activity;
    private final WindSplashAdRequest request;
    private final WindSplashADListener listener;
    private Map<String, WindAdAdapter> f;

    public WindSplashAD(Activity activity, WindSplashAdRequest request, WindSplashADListener listener) {
        this.activity = activity;
        this.request = request;
        this.listener = listener;
    }

    public void loadAdOnly() {
        WindAds.MAIN.post(() -> {
            String placement = request.placementId;
            if (placement == null || placement.isEmpty()) {
                listener.onSplashAdFailToLoad(new WindAdError(WindAdError.ERROR_PLACEMENT_EMPTY, "placement id empty"), placement);
                return;
            }
            f = WindAdAdapter.of(WindAds.material(request));
            listener.onSplashAdSuccessLoad();
        });
    }

    public void showAd(ViewGroup container) {
        View splash = new View(activity);
        splash.setBackgroundColor(0xFF009688);
        splash.setOnClickListener(v -> listener.onSplashAdClicked());
        container.addView(splash);
        WindAds.MAIN.post(() -> {
            listener.onSplashAdSuccessPresent();
            container.removeView(splash);
            listener.onSplashClosed();
        });
    }
}
