package com.milavia.ad.sdk.internal.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.milavia.ad.sdk.CacheStatistic;
import com.milavia.ad.sdk.FunAdInteractionListener;
import com.milavia.ad.sdk.FunAdSdk;
import com.milavia.ad.sdk.FunAdSlot;
import com.milavia.ad.sdk.FunAdType;
import com.milavia.ad.sdk.FunNativeAd2;
import com.milavia.ad.sdk.RewardEnv;
import com.milavia.ad.sdk.internal.api.config.Ssp;
import com.milavia.ad.sdk.internal.api.flavor.RipperFunAdListener;
import com.milavia.ad.sdk.internal.api.ripper.AdRipper;
import com.milavia.ad.sdk.internal.api.ripper.RippedAd;
import com.milavia.ad.sdk.internal.api.utils.AdReporter;
import com.milavia.ad.sdk.internal.api.utils.LogPrinter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The base of every network loader. A subclass loads and shows an ad object A of its network and
 * reports what happens through the on* methods; this class keeps the loaded ads, ties each to its
 * tid and, once shown, to the sid and listener of the show, and passes every event on to that
 * listener and to the app-wide FunAdCallbackWithBasePrice.
 */
public abstract class ReporterPidLoader<A> extends PidLoader {
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    public final FunAdType mAdType;
    public final Ssp.Pid mPid;
    /** False for ads shown right after their load (splash), which are not offered as cached. */
    public final boolean cacheable;
    public final boolean upload;
    public final boolean uploadType;
    public final AdReporter<A> mReporter;
    public final AdRipper mRipper;

    /** Loaded ads, oldest first, each with its session until it closes. */
    private final Map<A, PidLoaderSession<A>> sessions = new LinkedHashMap<>();
    private Callback loadCallback;
    private String loadSid;

    public ReporterPidLoader(FunAdType adType, Ssp.Pid pid) {
        this(adType, pid, true);
    }

    public ReporterPidLoader(FunAdType adType, Ssp.Pid pid, boolean cacheable) {
        this(adType, pid, cacheable, false, false);
    }

    public ReporterPidLoader(FunAdType adType, Ssp.Pid pid, boolean cacheable, boolean upload, boolean uploadType) {
        this.mAdType = adType;
        this.mPid = pid;
        this.cacheable = cacheable;
        this.upload = upload;
        this.uploadType = uploadType;
        this.mReporter = createAdReporter();
        this.mRipper = createAdRipper(pid);
    }

    /** Starts a load of the network; a loader that cannot load reports an error. */
    public void loadInternal(Context context, FunAdSlot slot) {
        onError(0, "load not supported by " + getClass().getName());
    }

    /** Shows a loaded ad; false when it could not. */
    public boolean showInternal(Activity activity, ViewGroup container, String sid, A ad) {
        return false;
    }

    /** Frees a network ad once it is closed, failed or dropped. */
    public void destroyInternal(A ad) {
    }

    public boolean isAdAvailable(A ad) {
        return ad != null;
    }

    public AdRipper createAdRipper(Ssp.Pid pid) {
        return null;
    }

    public AdReporter<A> createAdReporter() {
        return (dst, lid, meta) -> LogPrinter.d("web view click %s lid %s sid %s", dst, lid, meta == null ? null : meta.sid);
    }

    /** The network's error detail for a load error, for the log. */
    public Object getErrInfo(int code, String message) {
        return code;
    }

    /** The price a loaded ad bid, in the unit of the pid's base price. */
    public double getAdBiddingPrices(A ad) {
        return mPid.basePrice;
    }

    public FunNativeAd2 getNativeAdInternal2(Context context, String sid, A ad) {
        return null;
    }

    // ---- driven by FunAdFactory ----

    @Override
    public synchronized void load(Context context, FunAdSlot slot, Callback callback) {
        loadCallback = callback;
        loadSid = slot.getSid();
        loadInternal(context, slot);
    }

    @Override
    public synchronized boolean isReady() {
        return firstReady() != null;
    }

    @Override
    public synchronized double readyPrice() {
        A ad = firstReady();
        return ad == null ? -1 : priceOf(ad);
    }

    @Override
    public synchronized boolean show(Activity activity, ViewGroup container, String sid, FunAdInteractionListener listener) {
        A ad = firstReady();
        if (ad == null) {
            return false;
        }
        PidLoaderSession<A> session = bindShow(ad, sid, listener);
        boolean shown;
        try {
            shown = showInternal(activity, container, sid, ad);
        } catch (RuntimeException e) {
            LogPrinter.e(e);
            shown = false;
        }
        if (!shown && !session.ended) {
            onAdError(ad, 0, "show failed", session.tid);
        }
        return shown;
    }

    @Override
    public synchronized List<CacheStatistic> getCacheStatistics() {
        List<CacheStatistic> list = new ArrayList<>();
        for (PidLoaderSession<A> session : sessions.values()) {
            if (session.sid == null && cacheable && isAdAvailable(session.ad)) {
                list.add(new CacheStatistic(mPid.pid, priceOf(session.ad), mAdType));
            }
        }
        return list;
    }

    @Override
    public synchronized FunNativeAd2 getNativeAd2(Context context, String sid) {
        A ad = firstReady();
        if (ad == null) {
            return null;
        }
        sessions.get(ad).sid = sid;
        return getNativeAdInternal2(context, sid, ad);
    }

    @Override
    public synchronized void destroy() {
        for (A ad : new ArrayList<>(sessions.keySet())) {
            destroyInternal(ad);
        }
        sessions.clear();
    }

    /** Ties a loaded ad to the sid and listener of its show. */
    public synchronized PidLoaderSession<A> bindShow(A ad, String sid, FunAdInteractionListener listener) {
        PidLoaderSession<A> session = sessions.get(ad);
        if (session == null) {
            session = new PidLoaderSession<>(ad, null);
            sessions.put(ad, session);
        }
        session.sid = sid;
        session.listener = listener;
        return session;
    }

    private A firstReady() {
        for (PidLoaderSession<A> session : sessions.values()) {
            if (session.sid == null && isAdAvailable(session.ad)) {
                return session.ad;
            }
        }
        return null;
    }

    private double priceOf(A ad) {
        double price = getAdBiddingPrices(ad);
        return price > 0 ? price : mPid.basePrice;
    }

    // ---- helpers for the loaders ----

    /** A tid for one load, unique in the process. */
    public String getTid(String ts) {
        return ts + "_" + SEQUENCE.incrementAndGet();
    }

    /** The media extra a load sends to the network, which the network hands back with its reward. */
    public String buildExtra(Context context, String tid, String ts, String appExtraData) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("tid", tid);
            extra.put("ts", ts);
            extra.put("pid", mPid.pid);
            extra.put("pkg", context.getPackageName());
            extra.put("uid", FunAdSdk.getFunAdConfig() == null ? null : FunAdSdk.getFunAdConfig().userId);
            extra.put("rcuid", FunAdSdk.getRcUserId());
            extra.put("app", appExtraData);
            RewardEnv env = FunAdSdk.getRewardEnv();
            if (env != null) {
                extra.put("env", env.getEnv());
            }
        } catch (JSONException e) {
            LogPrinter.e(e);
        }
        return extra.toString();
    }

    public PidLoaderSession<A> getSession(A ad) {
        return sessions.get(ad);
    }

    public SidSessionMeta getShowMeta(A ad, PidLoaderSession<A> session) {
        return session == null ? null : new SidSessionMeta(session.sid, session.tid);
    }

    public String getLid(PidLoaderSession<A> session) {
        return session == null ? null : session.tid;
    }

    // ---- events reported by the loaders ----

    public void onLoadStart(FunAdSlot slot) {
        onLoadStart(slot, null);
    }

    public void onLoadStart(FunAdSlot slot, String tid) {
        LogPrinter.d("load start %s %s tid %s", slot.getSid(), mPid.pid, tid);
        FunAdSdk.callback().onAdLoad(slot.getSid(), mPid.pid, mPid.ssp.type, mPid.basePrice);
    }

    public synchronized void onAdLoaded(A ad, String... tids) {
        sessions.put(ad, new PidLoaderSession<>(ad, first(tids)));
        FunAdSdk.callback().onAdLoaded(loadSid, mPid.pid, mPid.ssp.type, priceOf(ad));
        Callback callback = loadCallback;
        loadCallback = null;
        if (callback != null) {
            callback.onLoaded(this);
        }
    }

    public void onError(String message) {
        onError(0, message);
    }

    public synchronized void onError(int code, String message, String... tids) {
        LogPrinter.e("load error " + mPid.pid + " " + getErrInfo(code, message) + " " + message);
        FunAdSdk.callback().onAdLoadError(loadSid, mPid.pid, mPid.ssp.type, mPid.basePrice, code, message);
        Callback callback = loadCallback;
        loadCallback = null;
        if (callback != null) {
            callback.onError(this, code, message);
        }
    }

    public void onShowStart(A ad, String... tids) {
        onShowStart(ad, false, tids);
    }

    public void onShowStart(A ad, boolean repeated, String... tids) {
        LogPrinter.d("show start %s tid %s", mPid.pid, first(tids));
    }

    public void onAdShow(A ad, boolean repeated, Map extra) {
        onAdShow(ad, repeated, tidOf(extra));
    }

    public synchronized void onAdShow(A ad, boolean repeated, String... tids) {
        PidLoaderSession<A> s = sessions.get(ad);
        if (s == null || repeated) {
            return;
        }
        double price = priceOf(ad);
        FunAdSdk.recordShow(s.sid, price);
        FunAdSdk.callback().onAdShow(s.sid, mPid.pid, mPid.ssp.type, price);
        if (s.listener instanceof RipperFunAdListener) {
            RipperFunAdListener l = (RipperFunAdListener) s.listener;
            l.onAdShow(s.sid, mPid.ssp.type, mPid.pid, s.tid, s.tid, price, false, null, 0, mPid.type);
            l.onAdShowWithRipper(s.sid, mPid.ssp.type, mPid.pid, false, price, ripped(ad));
        } else if (s.listener != null) {
            s.listener.onAdShow(s.sid, mPid.ssp.type, mPid.pid);
        }
    }

    public void onAdClicked(A ad, boolean repeated, Map extra) {
        onAdClicked(ad, repeated, tidOf(extra));
    }

    public synchronized void onAdClicked(A ad, boolean repeated, String... tids) {
        PidLoaderSession<A> s = sessions.get(ad);
        if (s == null) {
            return;
        }
        FunAdSdk.callback().onAdClicked(s.sid, mPid.pid, mPid.ssp.type, priceOf(ad));
        if (s.listener instanceof RipperFunAdListener) {
            ((RipperFunAdListener) s.listener).onAdClicked(s.sid, mPid.ssp.type, mPid.pid, s.tid, s.tid,
                    ripped(ad), 0, mPid.type);
        } else if (s.listener != null) {
            s.listener.onAdClicked(s.sid, mPid.ssp.type, mPid.pid);
        }
    }

    public void onRewardedVideo(A ad, String... tids) {
        onRewardedVideo(ad, true, 0, null);
    }

    public synchronized void onRewardedVideo(A ad, boolean verified, int code, Map extra) {
        PidLoaderSession<A> s = sessions.get(ad);
        if (s == null) {
            return;
        }
        s.rewarded = true;
        double price = priceOf(ad);
        FunAdSdk.callback().onRewardedVideo(s.sid, mPid.pid, mPid.ssp.type, price, verified, code, mPid.ssp.type);
        if (s.listener instanceof RipperFunAdListener) {
            ((RipperFunAdListener) s.listener).onRewardedVideo(s.sid, verified, mPid.ssp.type, code, mPid.pid,
                    s.tid, s.tid, null, price, false, null, 0, mPid.type);
        } else if (s.listener != null) {
            s.listener.onRewardedVideo(s.sid, mPid.ssp.type, mPid.pid);
        }
    }

    public synchronized void onVideoComplete(A ad, Map extra) {
        PidLoaderSession<A> s = sessions.get(ad);
        if (s != null && s.listener instanceof RipperFunAdListener) {
            ((RipperFunAdListener) s.listener).onVideoComplete(s.sid, mPid.ssp.type, mPid.pid, s.tid, mPid.type);
        }
    }

    public synchronized void onVideoSkip(A ad, Map extra) {
        PidLoaderSession<A> s = sessions.get(ad);
        if (s != null && s.listener instanceof RipperFunAdListener) {
            ((RipperFunAdListener) s.listener).onVideoSkip(s.sid, mPid.ssp.type, mPid.pid, s.tid, mPid.type);
        }
    }

    public void onAdClose(A ad) {
        onAdClose(ad, (String) null);
    }

    public synchronized void onAdClose(A ad, String tid) {
        PidLoaderSession<A> s = end(ad);
        if (s == null) {
            return;
        }
        double price = priceOf(ad);
        FunAdSdk.callback().onAdClose(s.sid, mPid.pid, mPid.ssp.type, price);
        if (s.listener instanceof RipperFunAdListener) {
            ((RipperFunAdListener) s.listener).onAdClose(s.sid, mPid.ssp.type, mPid.pid, s.tid, price,
                    s.rewarded, null, 0, mPid.type);
        } else if (s.listener != null) {
            s.listener.onAdClose(s.sid);
        }
        destroyInternal(ad);
    }

    public void onAdError(A ad, String message, String... tids) {
        onAdError(ad, 0, message, first(tids));
    }

    public synchronized void onAdError(A ad, int code, String message, String tid) {
        PidLoaderSession<A> s = end(ad);
        if (s == null) {
            return;
        }
        FunAdSdk.callback().onAdShowError(s.sid, mPid.pid, mPid.ssp.type, priceOf(ad), code, message);
        if (s.listener instanceof RipperFunAdListener) {
            ((RipperFunAdListener) s.listener).onAdError(s.sid, mPid.ssp.type, mPid.pid, s.tid, message);
        } else if (s.listener != null) {
            s.listener.onAdError(s.sid);
        }
        destroyInternal(ad);
    }

    private PidLoaderSession<A> end(A ad) {
        PidLoaderSession<A> s = sessions.remove(ad);
        if (s != null) {
            s.ended = true;
        }
        return s;
    }

    private RippedAd ripped(A ad) {
        return mRipper == null ? null : mRipper.getRippedAd(ad);
    }

    private static String first(String[] tids) {
        return tids == null || tids.length == 0 ? null : tids[0];
    }

    private static String tidOf(Map extra) {
        Object tid = extra == null ? null : extra.get("tid");
        return tid == null ? null : tid.toString();
    }
}
