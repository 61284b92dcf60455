/*
 * Tracks each ad show from registration to close and decides whether the user gets the reward. A
 * caller registers a session with add under the ad's pid, and onAdShow moves it under pid plus
 * tid, fills the session's RewardParam and, for reward-video ads in SHOW mode, posts a delayed
 * claim on the main-thread handler. Click, skip, video-complete and reward callbacks set flags on
 * the session. onAdClose, onRewardedVideo or the delayed task turn those flags into a
 * RewardManager.requestReward claim, and onAdClose can instead send an error to the session's
 * RewardListener. onAdClose and onAdError cancel the pending delayed claim and drop the session,
 * and the sessions map is shared by all callbacks without locking.
 */
package com.lorsalin.coin.sdk;

import android.util.Log;

import com.milavia.ad.sdk.FunAdSdk;
import com.milavia.ad.sdk.internal.api.flavor.RipperFunAdListener;
import com.milavia.ad.sdk.internal.api.ripper.RippedAd;
import com.lorsalin.coin.sdk.entity.RewardParam;
import com.lorsalin.coin.sdk.net.Message;
import com.lorverel.antifraud.AntiFraud;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/** 广告生命周期监听器 */
public class AdRewardListener extends RipperFunAdListener {

    /** 会话对象 */
    public static class AdSession {
        /**
         * Supplies rewardVideoAction (compared here with "SHOW", "CLOSE" and "REWARD"),
         * rewardVideoActionTime in seconds, ignoreInterstitialLimit and extra entries that are
         * merged into every claim.
         */
        public RewardManager.RewardOption option;
        public RewardListener listener;
        /**
         * Filled step by step by the callbacks and passed as the body of the reward claim.
         */
        public RewardParam param;

        /**
         * Null whenever the reward is granted, otherwise the Reason handed to the listener's
         * onAdClose.
         */
        public RewardManager.Reason reason = null;
        /**
         * Set by the SHOW-mode delayed task, by onRewardedVideo outside SHOW mode, or by onAdClose
         * per ad type; onAdClose reads it to choose between a claim and an error.
         */
        public boolean rewarded;
        /**
         * Wall-clock milliseconds at onAdShow, used as vsTs and as the start of every vdur.
         */
        public long showTime = 0;
        public boolean skipped = false;
        public boolean videoCompleted = false;
        /**
         * Set only for csjInterstitial2 and gmInterstitialfull on a second click; onAdClose then
         * grants with happen type DOUBLE_CLICK.
         */
        public boolean doubleClicked = false;
        /**
         * Reported with each claim as extra "hasClick", true when at least one click arrived.
         */
        public int clickCount = 0;

        /**
         * Stays null unless onAdShow scheduled a SHOW-mode claim.
         */
        public Runnable timeoutTask = null;
    }

    /**
     * One process-wide instance, so every session lives in its single sessions map.
     */
    public static final AdRewardListener instance = new AdRewardListener();

    public static AdRewardListener getInstance() {
        return instance;
    }

    /** Registers the show of the cached ad with this pid; onAdShow re-keys it by tid. */
    public void add(String pid, RewardListener listener, RewardManager.RewardOption option) {
        AdSession session = new AdSession();
        session.listener = listener;
        session.option = option;
        session.param = new RewardParam();
        session.param.extra = new HashMap<>();
        // A second add for the same pid before its show replaces the earlier session, whose
        // listener then gets no callbacks.
        sessions.put(pid, session);
    }

    /** 会话缓存：展示前以 adPid 为键，展示后以 adPid + tid 为键 */
    public final Map<String, AdSession> sessions = new HashMap<String, AdSession>();
    /** 主线程 Handler，用于延时发起领奖请求 */
    public final android.os.Handler mainHandler =
            new android.os.Handler(android.os.Looper.getMainLooper());

    @Override
    public void onAdShow(String sid, String platform, String adPid, String tid, String reqId, double op, boolean multi, String subAdPid, int subBid, String adt) {
        // Shows whose pid was never registered through add are ignored.
        AdSession session = sessions.get(adPid);
        if (null == session) return;

        // Re-keying by pid plus tid frees the pid key for the next add and lets later callbacks
        // find this show, e.g. pid "p1" and tid "t9" give key "p1t9".
        sessions.remove(adPid);
        sessions.put(adPid + tid, session);

        // 统一回调数据接口
        session.listener.onAdShow(new RewardManager.AdInfo(sid, adPid, tid, platform, adt, RewardManager.get().getPriceBySidPid(sid, adPid)));
        AntiFraud.get_instance().pingTest(LuckyCoinSdk.getInstance().getConfig().token, platform, adPid, tid);

        // 广告展示时额外设置 rcUserId 参数
        FunAdSdk.setRcUserId("" + LuckyCoinSdk.getInstance().getUserId());

        // The start time of this show, read later by the delayed task, onAdClose and
        // onRewardedVideo.
        session.showTime = System.currentTimeMillis();
        final RewardParam param = session.param;
        // A map of this show's own: the option's extra entries are merged in when a reward is
        // claimed, and the option may have none.
        param.extra = new HashMap<>();
        param.adAppId = FunAdSdk.getPlatformId(platform);
        param.adPid = adPid;
        param.tid = tid;
        param.reqId = reqId;
        param.adt = adt;
        // op and subAdPid are recorded only for multi shows, otherwise they keep the values of the
        // new RewardParam made in add.
        if (multi) {
            param.op = op;
            param.subAdPid = subAdPid;
        }
        param.subBid = subBid;

        // 展示后计时
        if (RewardManager.isRewardVideoAd(adt)
                && "SHOW".equals(session.option.rewardVideoAction)
                && session.option.rewardVideoActionTime > 0) {
            final RewardParam tmpParam = param;
            session.timeoutTask = new Runnable() {
                @Override
                public void run() {
                    if (LuckyCoinSdk.getInstance().isLogEnable())
                        Log.e("JsonRequest", "RewardManager getRewardMulti show " + session.option.rewardVideoActionTime + "s, start request");
                    // Marked rewarded before the claim so that onAdClose later reports no reason
                    // and, in SHOW mode, sends no second claim.
                    session.rewarded = true;
                    // Reported duration is the configured time plus 10 to 209 ms, e.g. 15 s gives
                    // 15010 to 15209 ms, and vfTs is showTime plus that amount.
                    long duration = session.option.rewardVideoActionTime * 1000L + 10 + new Random().nextInt(200);
                    tmpParam.vsTs = session.showTime;
                    tmpParam.vfTs = session.showTime + duration;
                    tmpParam.vdur = duration;
                    tmpParam.cvValid = true;
                    tmpParam.cvCode = "0";
                    tmpParam.rewardHappenType = "SHOW";
                    // Merges into the show's own param.extra, which onAdShow created.
                    if (null != session.option.extra) {
                        tmpParam.extra.putAll(session.option.extra);
                    }
                    tmpParam.extra.put("hasClick", session.clickCount > 0);
                    RewardManager.get().requestReward(session.param, new RewardManager.AdInfo(sid, adPid, tid, platform, adt, RewardManager.get().getPriceBySidPid(sid, adPid)), session.listener);
                }
            };
            // Fires after rewardVideoActionTime seconds (15 gives 15000 ms) unless onAdClose or
            // onAdError removes it first.
            mainHandler.postDelayed(session.timeoutTask, session.option.rewardVideoActionTime * 1000L);
        }
    }

    @Override
    public void onAdClicked(String sid, String platform, String adPid, String tid, String adValue, RippedAd ripped, int adType, String adt) {
        // Clicks before onAdShow or after onAdClose find no pid-plus-tid key and are dropped.
        AdSession session = sessions.get(adPid + tid);
        if (null == session) return;
        session.clickCount++;
        session.listener.onAdClick(new RewardManager.AdInfo(sid, adPid, tid, platform, adt, RewardManager.get().getPriceBySidPid(sid, adPid)));
        // From the second click on, these two interstitial types mark doubleClicked and finish the
        // foreground activity, and each further click repeats this.
        if (session.clickCount > 1 && ("csjInterstitial2".equals(adt) || "gmInterstitialfull".equals(adt))) {
            session.doubleClicked = true;
            LifecycleProvider.finishCurrentActivity();
            if (LuckyCoinSdk.getInstance().isLogEnable())
                Log.e("JsonRequest", "RewardManager getRewardMulti " + adt + " click double , wait close");
        }
    }

    @Override
    public void onAdClose(String sid, String platform, String adPid, String tid, double adValue, boolean closeButton, String aid, int subBid, String adt) {
        AdSession session = sessions.get(adPid + tid);
        if (null == session) return;

        // An ad closed before the SHOW timer fires earns nothing from the timer; once the task has
        // run, this removal has no effect.
        mainHandler.removeCallbacks(session.timeoutTask);

        long closeTs = System.currentTimeMillis();
        RewardParam param = session.param;
        param.vsTs = session.showTime;
        param.vfTs = closeTs;
        // Time on screen, e.g. show at 1000 and close at 7200 gives 6200 ms.
        param.vdur = closeTs - param.vsTs;
        param.rewardHappenType = "CLOSE";
        if (null != session.option.extra) {
            param.extra.putAll(session.option.extra);
        }
        param.extra.put("hasClick", session.clickCount > 0);

        // Interstitials are judged per type, fullscreen ads always win, and reward videos keep the
        // rewarded value set earlier and only get a reason here.
        if (RewardManager.isInterstitialAd(adt)) {
            if (!session.option.ignoreInterstitialLimit) {
                // 依次判断不同插屏类型 超过阈值或者观看完整 才返回获得奖励
                if ("csjInterstitial2".equals(adt) || "gmInterstitialfull".equals(adt)) {
                    if (session.doubleClicked) {
                        param.rewardHappenType = "DOUBLE_CLICK";
                        session.rewarded = true;
                        session.reason = null;
                    } else {
                        param.rewardHappenType = "CLOSE";
                        session.rewarded = !session.skipped;
                        session.reason = session.rewarded ? null : RewardManager.Reason.SKIP_AD;
                    }
                } else if ("gdtUnifiedInterstitial".equals(adt) || "gdtFullscreenVideo".equals(adt)) {
                    // These two types need at least 5000 ms on screen: 4999 ms fails with
                    // NOT_ENOUGH_SHOW_GDT, 5000 ms passes.
                    session.rewarded = param.vdur >= 5000L;
                    session.reason = session.rewarded ? null : RewardManager.Reason.NOT_ENOUGH_SHOW_GDT;
                    if (LuckyCoinSdk.getInstance().isLogEnable())
                        Log.e("JsonRequest", "RewardManager getReward " + adt + " need show atLeast 5s, canGetReward=" + session.rewarded);
                } else if ("ksInterstitialExpress".equals(adt)) {
                    // Granted only if onVideoComplete arrived for this show.
                    session.rewarded = session.videoCompleted;
                    session.reason = session.rewarded ? null : RewardManager.Reason.NOT_PLAY_COMPLETE_KS;
                    if (LuckyCoinSdk.getInstance().isLogEnable())
                        Log.e("JsonRequest", "RewardManager getReward " + adt + " need video play complete, canGetReward=" + session.rewarded);
                } else {
                    session.rewarded = !session.skipped;
                    session.reason = session.rewarded ? null : RewardManager.Reason.SKIP_AD;
                }
            } else {
                // With the limit ignored every interstitial is granted, but the two
                // click-sensitive types still get a DOUBLE_CLICK or CLOSE label.
                if ("csjInterstitial2".equals(adt) || "gmInterstitialfull".equals(adt)) {
                    if (session.doubleClicked) {
                        param.rewardHappenType = "DOUBLE_CLICK";
                    } else {
                        param.rewardHappenType = "CLOSE";
                    }
                }
                session.rewarded = true;
                session.reason = null;
            }
        } else if (RewardManager.isFullscreenAd(adt)) {
            session.rewarded = true;
            session.reason = null;
        } else if (RewardManager.isRewardVideoAd(adt)) {
            // In REWARD mode no reason is set here, so a reward video closed before
            // onRewardedVideo passes a null reason with rewarded false.
            if ("SHOW".equals(session.option.rewardVideoAction)) {
                session.reason = session.rewarded ? null : RewardManager.Reason.NOT_ENOUGH_SHOW_REWARD;
            } else if ("CLOSE".equals(session.option.rewardVideoAction)) {
                session.reason = session.rewarded ? null : RewardManager.Reason.NOT_REWARDED_VIDEO;
            }
        }

        // 统一回调数据接口
        session.listener.onAdClose(new RewardManager.AdInfo(sid, adPid, tid, platform, adt, RewardManager.get().getPriceBySidPid(sid, adPid)), session.rewarded, session.reason);

        // 三种广告的关闭时机
        if (RewardManager.isRewardVideoAd(adt) && "CLOSE".equals(session.option.rewardVideoAction)) {
            // Only CLOSE mode claims a reward video here; SHOW and REWARD modes have already
            // claimed from the timer or onRewardedVideo and skip both branches.
            if (!session.rewarded) {
                Log.e("JsonRequest", adt + " 不满足领奖条件");
                // A failed close is reported to the listener as code -1 with "not rewarded", and
                // no claim is sent.
                Message message = new Message();
                message.code = -1;
                message.messageInfo = "not rewarded";
                session.listener.onRewardError(message, new RewardManager.AdInfo(sid, adPid, tid, platform, adt, RewardManager.get().getPriceBySidPid(sid, adPid)));
            } else {
                if (LuckyCoinSdk.getInstance().isLogEnable())
                    Log.e("JsonRequest", "RewardManager getRewardMulti " + adt + " close , start request");
                RewardManager.get().requestReward(param,  new RewardManager.AdInfo(sid, adPid, tid, platform, adt, RewardManager.get().getPriceBySidPid(sid, adPid)), session.listener);
            }
        } else if (!RewardManager.isRewardVideoAd(adt)) {
            // For interstitial, fullscreen and other non-video types this close is the only place
            // that decides the claim, so the verification fields are filled here.
            if (!session.rewarded) {
                Log.e("JsonRequest", adt + " 不满足领奖条件");
                Message message = new Message();
                message.code = -1;
                message.messageInfo = "not rewarded";
                session.listener.onRewardError(message, new RewardManager.AdInfo(sid, adPid, tid, platform, adt, RewardManager.get().getPriceBySidPid(sid, adPid)));
            } else {
                param.cvValid = true;
                param.cvCode = "0";
                if (LuckyCoinSdk.getInstance().isLogEnable())
                    Log.e("JsonRequest", "RewardManager getRewardMulti " + adt + " close , start request");
                RewardManager.get().requestReward(param, new RewardManager.AdInfo(sid, adPid, tid, platform, adt, RewardManager.get().getPriceBySidPid(sid, adPid)), session.listener);
            }
        }
        // The session and its price entry are dropped after every close, so later callbacks for
        // this tid are ignored.
        sessions.remove(adPid + tid);
        RewardManager.get().removePriceBySidPid(sid, adPid);
    }

    @Override
    public void onAdShowWithRipper(String sid, String platform, String adPid, boolean multi, double op, RippedAd rippedAd) {
    }

    @Override
    public void onAdError(final String sid, final String platform, final String adPid, final String tid, String error) {
        // Error before show finds the session still keyed by adPid alone, so that key is used
        // when no combined key exists.
        String key = sessions.containsKey(adPid + tid) ? adPid + tid : adPid;
        AdSession session = sessions.get(key);
        if (null == session) return;
        // Cancels any pending SHOW claim and reports a fixed "show error" text rather than the
        // SDK's error string.
        mainHandler.removeCallbacks(session.timeoutTask);
        session.listener.onAdError("show error");
        sessions.remove(key);
    }

    @Override
    public void onRewardedVideo(String sid, boolean cvValid, String platform, int code, String adPid, String tid, String reqId, String ylhTransId, double adValue, boolean multi, String aid, int subBid, String adt) {
        AdSession session = sessions.get(adPid + tid);
        if (null == session) return;

        session.listener.onAdRewarded(new RewardManager.AdInfo(sid, adPid, tid, platform, adt, RewardManager.get().getPriceBySidPid(sid, adPid)));

        RewardParam param = session.param;
        param.reqId = reqId;
        // For the gdt platform the request id is also kept as ylhTraceId, together with the
        // transaction id.
        if ("gdt".equals(platform)) {
            param.ylhTraceId = reqId;
            param.ylhTransId = ylhTransId;
        }
        // Verification values from the ad SDK overwrite earlier ones, and the code becomes text,
        // e.g. 0 gives "0".
        param.cvValid = cvValid;
        param.cvCode = "" + code;

        // In SHOW mode only the timer grants, so a reward callback alone does not set rewarded
        // there.
        if (RewardManager.isRewardVideoAd(adt) && !"SHOW".equals(session.option.rewardVideoAction)) {
            session.rewarded = true;
            session.reason = null;
        }

        // REWARD 模式：激励验证时发起领奖请求
        if ("REWARD".equals(session.option.rewardVideoAction)) {
            // Timestamps are taken as at close, ending the show when the reward callback arrives.
            long closeTs = System.currentTimeMillis();
            param.vsTs = session.showTime;
            param.vfTs = closeTs;
            param.vdur = closeTs - param.vsTs;
            param.rewardHappenType = "REWARD";
            if (null != session.option.extra) {
                param.extra.putAll(session.option.extra);
            }
            param.extra.put("hasClick", session.clickCount > 0);
            if (LuckyCoinSdk.getInstance().isLogEnable())
                Log.e("JsonRequest", "RewardManager getRewardMulti " + adt + " rewarded , start request");
            RewardManager.get().requestReward(param, new RewardManager.AdInfo(sid, adPid, tid, platform, adt, RewardManager.get().getPriceBySidPid(sid, adPid)), session.listener);
        }
    }

    /** 视频播放完成回调 */
    @Override
    public void onVideoComplete(String sid, String sdkName, String adPid, String tid, String adt) {
        AdSession session = sessions.get(adPid + tid);
        if (null == session) return;
        // Read in onAdClose only for ksInterstitialExpress.
        session.videoCompleted = true;
        // 以下是用于展示回调
        session.listener.onAdVideoComplete(new RewardManager.AdInfo(sid, adPid, tid, sdkName, adt, RewardManager.get().getPriceBySidPid(sid, adPid)));
    }

    /** 视频播放被跳过回调 */
    @Override
    public void onVideoSkip(String sid, String sdkName, String adPid, String tid, String adt) {
        // The log runs before the lookup, so skips of unregistered shows are logged too.
        if (LuckyCoinSdk.getInstance().isLogEnable())
            Log.e("JsonRequest", "RewardManager getRewardMulti " + adt + " 点击了跳过");
        AdSession session = sessions.get(adPid + tid);
        if (null == session) return;
        // Denies the reward at close for interstitial types judged on skipping, unless the
        // click-sensitive types were double-clicked.
        session.skipped = true;

        // 以下是用于展示回调
        session.listener.onAdVideoSkip(new RewardManager.AdInfo(sid, adPid, tid, sdkName, adt, RewardManager.get().getPriceBySidPid(sid, adPid)));
    }
}
