/* Stand-in for the Sigmob ad SDK, which is not served: only the members the app calls. */
package com.sigmob.windad;

import java.util.Map;

/** What a load asks for: the placement, the user and options (the stand-in serves every user and option alike). */
public class WindAdRequest {
    public final String placementId;

    public WindAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public void setOptions(Map<String, Object> options) {
    }

    public void setUserId(String userId) {
    }
}
