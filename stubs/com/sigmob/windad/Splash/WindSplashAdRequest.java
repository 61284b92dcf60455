/* Stand-in for the Sigmob ad SDK, which is not served: only the members the app calls. */
package com.sigmob.windad.Splash;

import com.sigmob.windad.WindAdRequest;

import java.util.Map;

public class WindSplashAdRequest extends WindAdRequest {
    public WindSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        super(placementId, userId, options);
    }

    /** The stand-in's splash hides itself once presented either way. */
    public void setDisableAutoHideAd(boolean disable) {
    }
}
