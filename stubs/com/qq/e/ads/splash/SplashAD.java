/* Stand-in for the GDT (Tencent) ad SDK, which is not served: only the members the app calls. */
package com.qq.e.ads.splash;

import android.content.Context;

import com.qq.e.comm.BidAd;

/** A GDT splash ad of a placement (posId). */
public class SplashAD extends BidAd {
    public SplashAD(Context context, String posId) {
        super(posId);
    }
}
