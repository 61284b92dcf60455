package com.milavia.ad.sdk.internal.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.milavia.ad.sdk.CacheStatistic;
import com.milavia.ad.sdk.FunAdInteractionListener;
import com.milavia.ad.sdk.FunAdSlot;
import com.milavia.ad.sdk.FunNativeAd2;

import java.util.List;

/** Loads and shows the ads of one pid; FunAdFactory drives it. */
public abstract class PidLoader {

    /** Tells the factory how one load of this pid ended. */
    public interface Callback {
        void onLoaded(PidLoader loader);

        void onError(PidLoader loader, int code, String message);
    }

    public abstract void load(Context context, FunAdSlot slot, Callback callback);

    public abstract boolean isReady();

    /** The price of the best ready ad, or -1 when none is ready. */
    public abstract double readyPrice();

    public abstract boolean show(Activity activity, ViewGroup container, String sid, FunAdInteractionListener listener);

    public abstract List<CacheStatistic> getCacheStatistics();

    public abstract FunNativeAd2 getNativeAd2(Context context, String sid);

    public synchronized void destroy() {
    }
}
