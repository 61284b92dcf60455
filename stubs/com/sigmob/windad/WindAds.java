/* Stand-in for the Sigmob ad SDK, which is not served: only the members the app calls. */
package com.sigmob.windad;

import android.os.Handler;
import android.os.Looper;

import com.sigmob.sdk.common.models.sigdsp.pb.MaterialMeta;

/** The stand-in's shared parts: the main thread its callbacks run on, and its creatives. */
public final class WindAds {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    private WindAds() {
    }

    /** The creative of a stand-in ad: titled with the placement it was loaded for. */
    public static MaterialMeta material(WindAdRequest request) {
        MaterialMeta meta = new MaterialMeta();
        meta.title = request.placementId;
        return meta;
    }
}
