/* Stand-in for the GDT (Tencent) ad SDK, which is not served: only the members the app calls. */
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.BidAd;

/** A GDT reward video of a placement (posId). */
public class RewardVideoAD extends BidAd {
    public RewardVideoAD(Context context, String posId) {
        super(posId);
    }
}
