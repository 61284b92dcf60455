package com.galvotor.proguard;

import com.galvotor.SafeSplashActivity;

/**
 * Ties the privacy dialog's buttons to the splash activity that showed it.
 */
public class SplashPrivacyCallback implements Marker {
    public final SafeSplashActivity activity;

    public SplashPrivacyCallback(SafeSplashActivity activity) {
        this.activity = activity;
    }
}
