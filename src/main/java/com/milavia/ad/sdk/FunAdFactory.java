package com.milavia.ad.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.milavia.ad.sdk.internal.api.PidLoader;
import com.milavia.ad.sdk.internal.api.PidLoaderCreator;
import com.milavia.ad.sdk.internal.api.config.Ssp;
import com.milavia.ad.sdk.internal.api.flavor.RipperFunAdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads and shows the ads of a slot id (sid). Each sid is served by the pids the configuration
 * lists for it; each pid gets one loader, made by the first creator that knows its type. A load
 * tries the pids one after another (serial try layer) or all at once, and reports loaded when one
 * has an ad; a show shows the ready ad with the highest price.
 */
public class FunAdFactory {
    private final Ssp.Config config;
    private final List<PidLoaderCreator> creators;
    private final Map<String, PidLoader> loaders = new HashMap<>();

    FunAdFactory(Ssp.Config config, List<PidLoaderCreator> creators) {
        this.config = config;
        this.creators = creators;
    }

    public void loadAd(Context context, FunAdSlot slot, FunAdLoadListener listener) {
        List<PidLoader> list = loadersOf(slot.getSid());
        if (list.isEmpty()) {
            listener.onError(slot.getSid());
            return;
        }
        FunAdConfig funAdConfig = FunAdSdk.getFunAdConfig();
        if (funAdConfig != null && funAdConfig.serialTryLayer) {
            loadSerial(context, slot, listener, list, 0);
            return;
        }
        final int[] failed = {0};
        final boolean[] done = {false};
        for (PidLoader loader : list) {
            loader.load(context, slot, new PidLoader.Callback() {
                @Override
                public void onLoaded(PidLoader l) {
                    if (!done[0]) {
                        done[0] = true;
                        listener.onAdLoaded(slot.getSid());
                    }
                }

                @Override
                public void onError(PidLoader l, int code, String message) {
                    if (++failed[0] == list.size() && !done[0]) {
                        done[0] = true;
                        listener.onError(slot.getSid());
                    }
                }
            });
        }
    }

    private void loadSerial(Context context, FunAdSlot slot, FunAdLoadListener listener, List<PidLoader> list, int index) {
        if (index == list.size()) {
            listener.onError(slot.getSid());
            return;
        }
        list.get(index).load(context, slot, new PidLoader.Callback() {
            @Override
            public void onLoaded(PidLoader loader) {
                listener.onAdLoaded(slot.getSid());
            }

            @Override
            public void onError(PidLoader loader, int code, String message) {
                loadSerial(context, slot, listener, list, index + 1);
            }
        });
    }

    public boolean isAdReady(String sid) {
        return best(sid) != null;
    }

    /** Shows the sid's best ready ad; with none, the listener gets an error. */
    public void showAd(Activity activity, ViewGroup container, String sid, FunAdInteractionListener listener) {
        PidLoader loader = best(sid);
        if (loader != null && loader.show(activity, container, sid, listener)) {
            return;
        }
        if (loader != null) {
            return; // the loader has told the listener of its failed show
        }
        if (listener instanceof RipperFunAdListener) {
            ((RipperFunAdListener) listener).onAdError(sid, "", "", "", "no ad ready");
        } else if (listener != null) {
            listener.onAdError(sid);
        }
    }

    /** The loaded, not yet shown ads of a sid; empty when there are none. */
    public List<CacheStatistic> getCacheStatistics(String sid) {
        List<CacheStatistic> list = new ArrayList<>();
        for (PidLoader loader : loadersOf(sid)) {
            list.addAll(loader.getCacheStatistics());
        }
        return list;
    }

    /** The sid's next ready ad for the app's own native rendering, or null. */
    public FunNativeAd2 getNativeAd2(Context context, String sid) {
        PidLoader loader = best(sid);
        return loader == null ? null : loader.getNativeAd2(context, sid);
    }

    private PidLoader best(String sid) {
        PidLoader best = null;
        double bestPrice = -1;
        for (PidLoader loader : loadersOf(sid)) {
            double price = loader.readyPrice();
            if (loader.isReady() && price > bestPrice) {
                best = loader;
                bestPrice = price;
            }
        }
        return best;
    }

    private synchronized List<PidLoader> loadersOf(String sid) {
        List<PidLoader> list = new ArrayList<>();
        List<Ssp.Pid> pids = config.sids.get(sid);
        if (pids == null) {
            return list;
        }
        for (Ssp.Pid pid : pids) {
            if (FunAdSdk.isForbidden(pid.ssp.type)) {
                continue;
            }
            PidLoader loader = loaders.get(pid.pid);
            for (int i = 0; loader == null && i < creators.size(); i++) {
                loader = creators.get(i).create(pid);
            }
            if (loader != null) {
                loaders.put(pid.pid, loader);
                list.add(loader);
            }
        }
        return list;
    }
}
