package com.lorsalin.coin.sdk;

import android.content.Context;

/**
 * A vendor source of one device value (a bound service or a content provider).
 */
public interface ResultSource {

    void initialize(Context context);

    SdkResult getResult(Context context);
}
