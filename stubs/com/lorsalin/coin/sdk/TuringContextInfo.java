package com.lorsalin.coin.sdk;

import android.app.Application;

/**
 * Stand-in for the Tencent Turing SDK's context provider, the marker of its configuration: holds
 * the application.
 */
public final class TuringContextInfo implements SdkMarker {

    public final Application application;

    public TuringContextInfo(Application application) {
        this.application = application;
    }
}
