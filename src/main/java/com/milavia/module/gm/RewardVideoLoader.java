/*
 * Loads and shows rewarded video ads. Unlike the other loaders in this package, loadInternal skips
 * the shared tid and onLoadStart steps; instead, loadAd creates its own tid, builds a media extra
 * string from it and starts the load. On success, the wrapped ad gets its bidding fields and both
 * interaction listeners at load time, so showInternal only sets a download listener and plays.
 * Those listeners report through the static report and notify methods, which forward to the
 * inherited hooks, several in pairs that make the same call.
 */
package com.milavia.module.gm;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.milavia.ad.sdk.FunAdSdk;
import com.milavia.ad.sdk.FunAdSlot;
import com.milavia.ad.sdk.FunAdType;
import com.milavia.ad.sdk.internal.api.config.Ssp;
import com.milavia.ad.sdk.internal.api.utils.LogPrinter;

import java.util.Map;

public class RewardVideoLoader extends GmAdLoader {


    public RewardVideoLoader(Ssp.Pid pid) {
        super(FunAdType.obtainType(pid, FunAdType.AdType.REWARD), pid);
    }

    @Override
    public boolean showInternal(Activity act, ViewGroup container, String slotUuid, Object adObject) {
        RewardVideoEcpmAdWrapper holder = (RewardVideoEcpmAdWrapper) adObject;
        // Show start is reported before playback; the interaction listeners were already attached
        // in onRewardVideoAdLoad.
        onShowStart(holder, holder.tid);
        holder.ad.setDownloadListener(new DownloadListenerAdapter(null));
        holder.ad.showRewardVideoAd(act);
        return true;
    }

    @Override
    public void destroyInternal(Object adObject) {
        RewardVideoEcpmAdWrapper holder = (RewardVideoEcpmAdWrapper) adObject;
        // Only the mediation manager is released, and only when both the ad and its manager are
        // present.
        if (holder.ad != null && holder.ad.getMediationManager() != null) {
            holder.ad.getMediationManager().destroy();
        }
    }

    /**
     * These methods forward unchanged to the inherited hooks; for example, reportAdError and
     * notifyAdError make the same call.
     */
    public static void reportError(RewardVideoLoader loader, int code, String message, String tid) {
        loader.onError(code, message, tid);
    }

    public static void reportAdError(RewardVideoLoader loader, Object ad, int code, String message, String tid) {
        loader.onAdError(ad, code, message, tid);
    }

    public static void reportAdClose(RewardVideoLoader loader, Object ad, String tid) {
        loader.onAdClose(ad, tid);
    }

    public static void reportVideoSkip(RewardVideoLoader loader, Object ad, Map extra) {
        loader.onVideoSkip(ad, extra);
    }

    /**
     * verified and code are passed through unchanged along with the reward event.
     */
    public static void reportRewardedVideo(RewardVideoLoader loader, Object ad, boolean verified, int code, Map extra) {
        loader.onRewardedVideo(ad, verified, code, extra);
    }

    public static void reportAdShow(RewardVideoLoader loader, Object ad, boolean repeated, Map extra) {
        loader.onAdShow(ad, repeated, extra);
    }

    public static void reportAdLoaded(RewardVideoLoader loader, Object ad, String[] tids) {
        loader.onAdLoaded(ad, tids);
    }

    public static void notifyAdError(RewardVideoLoader loader, Object ad, int code, String message, String tid) {
        loader.onAdError(ad, code, message, tid);
    }

    public static void notifyAdClose(RewardVideoLoader loader, Object ad, String tid) {
        loader.onAdClose(ad, tid);
    }

    public static void reportVideoComplete(RewardVideoLoader loader, Object ad, Map extra) {
        loader.onVideoComplete(ad, extra);
    }

    public static void notifyRewardedVideo(RewardVideoLoader loader, Object ad, boolean verified, int code, Map extra) {
        loader.onRewardedVideo(ad, verified, code, extra);
    }

    public static void reportAdClicked(RewardVideoLoader loader, Object ad, boolean repeated, Map extra) {
        loader.onAdClicked(ad, repeated, extra);
    }

    public static void notifyVideoSkip(RewardVideoLoader loader, Object ad, Map extra) {
        loader.onVideoSkip(ad, extra);
    }

    public static void notifyAdShow(RewardVideoLoader loader, Object ad, boolean repeated, Map extra) {
        loader.onAdShow(ad, repeated, extra);
    }

    public static void notifyVideoComplete(RewardVideoLoader loader, Object ad, Map extra) {
        loader.onVideoComplete(ad, extra);
    }

    public static void notifyAdClicked(RewardVideoLoader loader, Object ad, boolean repeated, Map extra) {
        loader.onAdClicked(ad, repeated, extra);
    }

    @Override
    public void loadAd(final Context context, final FunAdSlot slot, final String tid) {
        // The tid argument is ignored: a new uuid taken from the current milliseconds yields
        // newTid, which is used for every event of this load.
        final String uuid = String.valueOf(System.currentTimeMillis());
        final String newTid = getTid(uuid);
        // The extra built from newTid, uuid and the slot's app data is sent as the media extra,
        // and again under each network key in the mediation slot.
        String mediaExt = buildExtra(context, newTid, uuid, slot.getAppExtraData());
        // Load start is reported here rather than in loadInternal, so that it carries newTid.
        onLoadStart(slot, newTid);

        // The config's userId is sent as the user id, and orientation and muting follow the pid
        // and the sound setting.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mPid.pid)
                .setSupportDeepLink(true)
                .setUserID(FunAdSdk.getFunAdConfig().userId)
                .setOrientation(mPid.isHorizontal ? 2 : 1)
                .setMediaExtra(mediaExt)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(!FunAdSdk.getFunAdConfig().isVideoSoundEnable)
                        .setExtraObject("pangle", mediaExt)
                        .setExtraObject("ks", mediaExt)
                        .setExtraObject("gdt", mediaExt)
                        .setExtraObject("baidu", mediaExt)
                        .setExtraObject("sigmob", mediaExt)
                        .build())
                .build();
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            // Set once the ad loads; any onError after that is only logged, so an ad already
            // reported as loaded is never also reported as a load failure.
            public boolean loaded;

            //回调广告错误信息
            @Override
            public void onError(int code, String message) {
                LogPrinter.e("GmRewardVideoAd onError code: " + code + ", message: " + message);
                if (!loaded) {
                    reportError(RewardVideoLoader.this, code, message, newTid);
                }
            }

            //广告数据加载成功回调
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                loaded = true;
                LogPrinter.d();
                RewardVideoEcpmAdWrapper holder = new RewardVideoEcpmAdWrapper(ad);
                holder.tid = newTid;
                // Bidding fields are filled before reportAdLoaded, so the price is available to
                // the loaded handling.
                fillAdInfo(holder);
                // 设置展示监听回调
                ad.setRewardPlayAgainInteractionListener(new RewardPlayAgainListener(RewardVideoLoader.this, newTid, holder));
                ad.setRewardAdInteractionListener(new RewardInteractionListener(RewardVideoLoader.this, newTid, holder));
                reportAdLoaded(RewardVideoLoader.this, holder, new String[]{newTid});
            }

            //视频广告加载后，视频资源缓存到本地的回调
            @Override
            public void onRewardVideoCached() {
                // Only logged; the cached-ad overload below does nothing.
                LogPrinter.d();
            }

            //视频广告完整数据的缓存加载完成
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
            }
        });
    }


    @Override
    public void loadInternal(Context context, FunAdSlot slot) {
        // The SDK handle is still created lazily here; the empty tid passed on is not used by
        // loadAd.
        if (adNative == null) {
            adNative = TTAdSdk.getAdManager().createAdNative(context);
        }
        loadAd(context, slot, "");
    }
}
