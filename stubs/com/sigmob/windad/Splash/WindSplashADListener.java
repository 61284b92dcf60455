/* Stand-in for the Sigmob ad SDK, which is not served: only the members the app calls. */
package com.sigmob.windad.Splash;

import com.sigmob.windad.WindAdError;

public interface WindSplashADListener {
    void onSplashAdSuccessPresent();

    void onSplashAdSuccessLoad();

    void onSplashAdFailToLoad(WindAdError error, String placementId);

    void onSplashClosed();

    void onSplashAdClicked();
}
