package com.milavia.ad.sdk;

import android.app.Activity;
import android.view.View;

/** A loaded native ad that the app renders itself (custom) or shows as the network's view (express). */
public interface FunNativeAd2 {
    enum NativeType {EXPRESS, BOTH}

    NativeType getNativeType();

    View getExpressView();

    void showExpress(Activity activity, ExpressInflater inflater, String sid, FunAdInteractionListener listener);

    void showCustom(Activity activity, CustomInflater inflater, String sid, FunAdInteractionListener listener);
}
