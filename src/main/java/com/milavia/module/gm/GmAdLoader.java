/*
 * Base for the loaders in this package. It keeps one lazily created TTAdNative, and it starts each
 * load by issuing a tid and calling onLoadStart before the subclass's loadAd runs. After an ad
 * loads, subclasses call fillAdInfo to copy the bid price and names out of the SDK's ad object by
 * reflection. getAdBiddingPrices later turns either that stored price or the SDK-reported eCPM
 * into a price, and getErrInfo reshapes error codes for reporting.
 */
package com.milavia.module.gm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.milavia.ad.sdk.FunAdSlot;
import com.milavia.ad.sdk.FunAdType;
import com.milavia.ad.sdk.internal.api.ReporterPidLoader;
import com.milavia.ad.sdk.internal.api.config.Ssp;
import com.milavia.ad.sdk.internal.api.utils.AdReporter;
import com.milavia.ad.sdk.internal.api.utils.ReflectionUtils;

import java.lang.reflect.Field;

abstract public class GmAdLoader<A extends AdHolder> extends ReporterPidLoader {
    /**
     * Created on the first load and reused afterwards; destroy sets it to null, so the next load
     * creates it again.
     */
    public TTAdNative adNative;

    public GmAdLoader(FunAdType adType, Ssp.Pid pid) {
        this(adType, pid, false);
    }

    public GmAdLoader(FunAdType adType, Ssp.Pid pid, boolean upload) {
        this(adType, pid, upload, false);
    }

    public GmAdLoader(FunAdType adType, Ssp.Pid pid, boolean upload, boolean uploadType) {
        super(adType, pid, true, upload, uploadType);
        new Handler(Looper.getMainLooper());
    }

    public abstract void loadAd(Context context, FunAdSlot slot, String tid);

    @Override
    public AdReporter<A> createAdReporter() {
        return new AdReporterImpl<>(mPid);
    }

    @Override
    synchronized public void destroy() {
        // Cleared after the superclass teardown, while still holding this method's lock.
        super.destroy();
        adNative = null;
    }


    @Override
    public void loadInternal(Context context, FunAdSlot slot) {
        // The tid is derived from the current time in milliseconds and is passed to both
        // onLoadStart and loadAd, so every event of one load shares it.
        final String tid = getTid(String.valueOf(System.currentTimeMillis()));
        onLoadStart(slot, tid);
        if (adNative == null) {
            adNative = TTAdSdk.getAdManager().createAdNative(context);
        }
        loadAd(context, slot, tid);
    }


    // Reads bidding details from private fields inside the mediation SDK's ad objects
    public void fillAdInfo(A holder) {
        // Walks a fixed chain: field s of the ad, then field s of that object, then six superclass
        // steps up to read tf, then four fields from the class two levels above tf's class. Any
        // missing field, null or cast mismatch lands in the catch, and any fields already assigned
        // before the failure keep their new values.
        try {
            Object fTTAdBase = ReflectionUtils.getField(holder.ad, "s");
            Object baseAd = ReflectionUtils.getField(fTTAdBase, "s");
            Class adBase = baseAd.getClass().getSuperclass().getSuperclass().getSuperclass();
            Class adInner = adBase.getSuperclass().getSuperclass().getSuperclass();
            Field sTTAdBase = adInner.getDeclaredField("tf");
            sTTAdBase.setAccessible(true);
            Object sTTAd = sTTAdBase.get(baseAd);

            Class tfClass = sTTAd.getClass();
            Class tsClass = tfClass.getSuperclass().getSuperclass();
            Field ysField = tsClass.getDeclaredField("ys");
            ysField.setAccessible(true);
            holder.price = (double) ysField.get(sTTAd);

            Field msField = tsClass.getDeclaredField("ms");
            msField.setAccessible(true);
            holder.mediaName = (String) msField.get(sTTAd);

            Field lnField = tsClass.getDeclaredField("ln");
            lnField.setAccessible(true);
            holder.sourceName = (String) lnField.get(sTTAd);

            Field kbField = tsClass.getDeclaredField("kb");
            kbField.setAccessible(true);
            holder.extra = (String) kbField.get(sTTAd);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public Object getErrInfo(int error, String msg) {
        Object code = error;
        // Only error 20001 is reshaped, and only when msg has text; the first run of two or more
        // digits is appended. For msg "fail 3 code 40029", splitting on non-digits gives "",
        // "fail"-free parts "3" and "40029"; "3" is skipped as too short, so code becomes
        // "20001_40029".
        if (error == 20001) {
            if (!TextUtils.isEmpty(msg)) {
                String[] split = msg.split("\\D+");
                code = "";
                for (String str : split) {
                    if (str.length() > 1) {
                        code = error + "_" + str;
                        break;
                    }
                }
                // If no digit run qualified, code is still the empty string, so it falls back to
                // the integer error.
                if (TextUtils.isEmpty((CharSequence) code)) {
                    code = error;
                }
            }
        }
        return code;
    }

    @Override
    public double getAdBiddingPrices(Object adObj) {
        A holder = (A) adObj;
        MediationAdEcpmInfo info = holder.getEcpmInfo();
        double price = holder.price;
        // The SDK's eCPM is used only when the info has a non-empty slot id and its value parses;
        // otherwise the reflected price is kept. For example, an eCPM of "1234" returns 12.34.
        if (info != null && !TextUtils.isEmpty(info.getSlotId())) {
            try {
                price = Double.parseDouble(info.getEcpm());
            } catch (Exception e) {
                price = holder.price;
            }
        }
        return price / 100d;  //单位:分 -> 元
    }




}
