/*
 * Callback given to the ad SDK's initializer; once initialization completes it registers a
 * FunClkActivityLifecycleCallbacks on the stored Application, so every later activity's lifecycle
 * events reach it.
 */
package com.galvotor.proguard;

import android.app.Application;

import com.milavia.ad.sdk.FunAdSdk;
import com.milavia.ad.sdk.internal.api.adclkevent.FunClkActivityLifecycleCallbacks;

public class FunAdSdkInitCallback implements FunAdSdk.SdkInitializeCallback {
    public final Application application;

    public FunAdSdkInitCallback(Application application) {
        this.application = application;
    }

    @Override
    public void onComplete() {
        application.registerActivityLifecycleCallbacks(new FunClkActivityLifecycleCallbacks());
    }

    @Override
    public void onModulesInitComplete() {

    }
}
