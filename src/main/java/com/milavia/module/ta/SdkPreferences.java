package com.milavia.module.ta;

import android.content.Context;
import android.content.SharedPreferences;

public class SdkPreferences {

    /**
     * Opens the private preference file at class load, so SdkGlobals.appContext must already be
     * set.
     */
    public static final SharedPreferences prefs = SdkGlobals.appContext.getSharedPreferences("ax_ad_sdk", Context.MODE_PRIVATE);
}
