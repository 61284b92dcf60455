package com.milavia.ad.sdk.internal.api.utils;

import android.content.res.Resources;

public final class PxUtils {
    private PxUtils() {
    }

    /** dp to pixels at the screen's density, rounded. */
    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
