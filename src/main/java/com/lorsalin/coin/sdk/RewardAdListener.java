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

/**
 * One instance tracks a single ad showing. It collects data into rewardParam across callbacks and
 * decides on close whether a reward request is sent. The counters and flags are never reset, so an
 * instance must not be reused for another showing.
 */
public class RewardAdListener extends RipperFunAdListener {

    public final RewardManager rewardManager;
    public final RewardListener rewardListener;
    public final RewardManager.RewardOption rewardOption;

    public final RewardParam rewardParam = new RewardParam();

    public long showStartTime = 0L;
    public boolean canReward = false;
    public RewardManager.Reason skipReason = null;
    public boolean skipped = false;
    public boolean videoCompleted = false;
    public boolean doubleClicked = false;/* 双击展示*/
    public int clickCount = 0;

    public RewardAdListener(RewardManager rewardManager, RewardListener rewardListener, RewardManager.RewardOption rewardOption) {
        this.rewardManager = rewardManager;
        this.rewardListener = rewardListener;
        this.rewardOption = rewardOption;
        // The callbacks below call putAll and put on extra without null checks, so it must exist
        // from construction.
        rewardParam.extra = new HashMap<>();
    }

    @Override
    public void onAdShowWithRipper(String thirdAppId, String adPlatform, String adPlatformPid, boolean isReserve, double op,
                                   com.milavia.ad.sdk.internal.api.ripper.RippedAd rippedAd) {
        // Creative details are stored only when the platform supplies them. Later shows overwrite
        // the same keys.
        if (rippedAd != null) {
            Map<String, String> extra = new HashMap<>();
            extra.put("adn", rippedAd.appName);
            extra.put("adp", rippedAd.appPkg);
            extra.put("adc", rippedAd.corporation);
            extra.put("adt", rippedAd.title);
            extra.put("adu", rippedAd.clickUrl);
            extra.put("addl", rippedAd.deepLinkUrl);
            extra.put("ads", adPlatformPid);
            rewardParam.extra.putAll(extra);
        }
    }

    @Override
    public void onRewardedVideo(String thirdAppId, boolean rewardVerify, String adPlatform, int rewardAmount, String adPlatformPid, String transId, String traceId, String ylhTransId, double op, boolean isReserve, String inReserveAdnPid, int inReserveAdnBid, String adt) {
        // The rewarded callback reaches the listener before any eligibility check. Eligibility is
        // decided separately.
        rewardListener.onAdRewarded(new RewardManager.AdInfo(thirdAppId, adPlatformPid, transId, adPlatform, adt, rewardManager.getPriceBySidPid(thirdAppId, adPlatformPid)));
        rewardParam.reqId = traceId;
        // The two gdt-specific ids are filled only for that platform. Other platforms leave them
        // unset.
        if ("gdt".equals(adPlatform)) {
            rewardParam.ylhTraceId = traceId;
            rewardParam.ylhTransId = ylhTransId;
        }
        rewardParam.cvValid = rewardVerify;
        rewardParam.cvCode = rewardAmount + "";
        // Marking canReward here lets onAdClose later see the reward as earned under the CLOSE
        // action.
        if (RewardManager.isRewardVideoAd(adt) && !"SHOW".equals(rewardOption.rewardVideoAction)) {
            canReward = true;
            skipReason = null;
        }
        // Under REWARD, the request is sent right away with the measured duration. onAdClose then
        // sends nothing more for reward-video types.
        if ("REWARD".equals(rewardOption.rewardVideoAction)) {//激励视频广告  播完领奖
            long showEndTime = System.currentTimeMillis();
            rewardParam.vsTs = showStartTime;
            rewardParam.vfTs = showEndTime;
            // This relies on onAdShow having set showStartTime. If it has not, vsTs stays 0 and
            // vdur becomes the whole epoch time.
            rewardParam.vdur = showEndTime - showStartTime;
            rewardParam.rewardHappenType = "REWARD";
            if (rewardOption.extra != null)
                rewardParam.extra.putAll(rewardOption.extra);
            rewardParam.extra.put("hasClick", clickCount > 0);//添加返回是否点击
            if (LuckyCoinSdk.getInstance().isLogEnable()) {
                Log.e("JsonRequest", "RewardManager getReward " + adt + " rewarded , start request");
            }
            rewardManager.requestReward(rewardParam, new RewardManager.AdInfo(thirdAppId, adPlatformPid, transId, adPlatform, adt, rewardManager.getPriceBySidPid(thirdAppId, adPlatformPid)), rewardListener);
        }
    }

    @Override
    public void onAdShow(String thirdAppId, String adPlatform, String adPlatformPid,
                         String unitId, String traceId, double op, boolean isReserve, String inReserveAdnPid, int inReserveAdnBid, String adt) {
        rewardListener.onAdShow(new RewardManager.AdInfo(thirdAppId, adPlatformPid, unitId, adPlatform, adt, rewardManager.getPriceBySidPid(thirdAppId, adPlatformPid)));
        AntiFraud.get_instance().pingTest(LuckyCoinSdk.getInstance().getConfig().token, adPlatform, adPlatformPid, unitId);//埋点

        // Show time is recorded here. Every duration computed later is measured from this moment.
        FunAdSdk.setRcUserId("" + LuckyCoinSdk.getInstance().getUserId());
        showStartTime = System.currentTimeMillis();
        rewardParam.adAppId = FunAdSdk.getPlatformId(adPlatform);
        rewardParam.adPid = adPlatformPid;
        rewardParam.tid = unitId;
        rewardParam.reqId = traceId;
        rewardParam.adt = adt; // 广告类型
        // op and subAdPid are set only for reserve fills. subBid is always written.
        if (isReserve) {
            rewardParam.op = op;
            rewardParam.subAdPid = inReserveAdnPid;
        }
        rewardParam.subBid = inReserveAdnBid;
        // Scene counters are updated before they are copied into rewardParam, so the reported
        // numbers include this show.
        if (rewardOption.caseType != null) {
            // 如果不在同一天，重置直接播放的展示次数
            long lastReward = RewardManager.getLastRewardTime(rewardManager);
            long currentTime = LuckyCoinSdk.getInstance().getRecentlyServerTime();
            // DIRECT_VIEW restarts from 0 on a new day, measured against server time rather than
            // the device clock. The other counters are not reset here.
            if (!SdkUtils.isSameDay(lastReward, currentTime)) {
                RewardManager.setCaseValue(rewardManager, "DIRECT_VIEW", 0);
            }

            // 场景化报数据
            switch (rewardOption.caseType) {
                // Each scene increments its own counter and zeroes one other counter. For example,
                // CONTINUE=3 followed by a DIRECT show gives DIRECT+1 and CONTINUE=0.
                case "DIRECT_VIEW": {
                    RewardManager.setCaseValue(rewardManager, "DIRECT_VIEW",  rewardManager.getCaseValue("DIRECT_VIEW") + 1);
                    RewardManager.setCaseValue(rewardManager, "CONTINUE_VIEW",0);
                    break;
                }
                case "CONTINUE_VIEW": {
                    RewardManager.setCaseValue(rewardManager, "CONTINUE_VIEW",rewardManager.getCaseValue("CONTINUE_VIEW") + 1);
                    RewardManager.setCaseValue(rewardManager, "COMMON",0);
                    break;
                }
                case "COMMON": {
                    RewardManager.setCaseValue(rewardManager, "COMMON", rewardManager.getCaseValue("COMMON") + 1);
                    RewardManager.setCaseValue(rewardManager, "CONTINUE_VIEW",0);
                    break;
                }
                default:
                    break;
            }

            rewardParam.caseType = rewardOption.caseType;
            rewardParam.continueViewContinueShowNum = rewardManager.getCaseValue("CONTINUE_VIEW");
            rewardParam.continueViewInterruptShowNum = rewardManager.getCaseValue("COMMON");
            rewardParam.directViewShowNum = rewardManager.getCaseValue("DIRECT_VIEW");
        }
        // Under SHOW, the reward is requested after rewardVideoActionTime seconds of display. Any
        // earlier pending task is cleared first. If no positive time is configured, nothing is
        // scheduled.
        if (RewardManager.isRewardVideoAd(adt) && "SHOW".equals(rewardOption.rewardVideoAction) && rewardOption.rewardVideoActionTime > 0) {
            // This clears every callback on the shared handler, not only those posted by this
            // listener.
            rewardManager.handler.removeCallbacksAndMessages(null);
            rewardManager.handler.postDelayed(() -> requestShowReward(thirdAppId, adPlatform, adPlatformPid, unitId, adt),
                    rewardOption.rewardVideoActionTime * 1000L);
        }
    }

    /** The SHOW-mode claim, once the ad has been shown for rewardVideoActionTime seconds. */
    public void requestShowReward(String thirdAppId, String adPlatform, String adPlatformPid, String unitId, String adt) {
        if (LuckyCoinSdk.getInstance().isLogEnable()) {
            Log.e("JsonRequest", "RewardManager getReward show "+rewardOption.rewardVideoActionTime+"s, start request");
        }
        canReward = true;
        // 展示时长取设定时间加上少量随机偏移
        long showDuration = rewardOption.rewardVideoActionTime * 1000L + 10 + new Random().nextInt(200);
        rewardParam.vsTs = showStartTime;
        rewardParam.vfTs = showStartTime + showDuration;
        rewardParam.vdur = showDuration;
        rewardParam.cvValid = true;
        rewardParam.cvCode = "0";
        rewardParam.rewardHappenType = "SHOW";
        if (rewardOption.extra != null)
            rewardParam.extra.putAll(rewardOption.extra);
        rewardParam.extra.put("hasClick", clickCount > 0);//添加返回是否点击
        rewardManager.requestReward(rewardParam, new RewardManager.AdInfo(thirdAppId, adPlatformPid, unitId, adPlatform, adt, rewardManager.getPriceBySidPid(thirdAppId, adPlatformPid)), rewardListener);
    }

    @Override
    public void onAdClicked(String thirdAppId, String adPlatform, String adPlatformPid,
                            String unitId, String traceId, RippedAd rippedAd, int inReserveAdnBid, String adt) {
        // A second click on the two listed interstitial types counts as a double click. It closes
        // the current activity, and onAdClose then reports DOUBLE_CLICK.
        clickCount++;
        rewardListener.onAdClick(new RewardManager.AdInfo(thirdAppId, adPlatformPid, unitId, adPlatform, adt, rewardManager.getPriceBySidPid(thirdAppId, adPlatformPid)));

        //  添加csj/gm插屏双击展示
        if (clickCount > 1 && ("csjInterstitial2".equals(adt) || "gmInterstitialfull".equals(adt))) {
            doubleClicked = true;
            LifecycleProvider.finishCurrentActivity();
            if (LuckyCoinSdk.getInstance().isLogEnable()) {
                Log.e("JsonRequest", "RewardManager getReward " + adt + " click double , wait close");
            }
        }
    }

    @Override
    public void onAdError(String thirdAppId, String adPlatform, String adPlatformPid,
                          String unitId, String errMsg) {
        // Cancels any pending timed reward, so a failed show never triggers the SHOW request.
        rewardManager.handler.removeCallbacksAndMessages(null);
        rewardListener.onAdError("show error");
    }

    @Override
    public void onVideoComplete(String thirdAppId, String adPlatform, String adPlatformPid, String unitId, String adt) {
        videoCompleted = true;
        rewardListener.onAdVideoComplete(new RewardManager.AdInfo(thirdAppId, adPlatformPid, unitId, adPlatform, adt, rewardManager.getPriceBySidPid(thirdAppId, adPlatformPid)));
    }

    @Override
    public void onVideoSkip(String thirdAppId, String adPlatform, String adPlatformPid, String unitId, String adt) {
        //  添加广告是否可以跳过
        if (LuckyCoinSdk.getInstance().isLogEnable()) {
            Log.e("JsonRequest", "RewardManager getReward " + adt + " 点击了跳过");
        }
        skipped = true;
        rewardListener.onAdVideoSkip(new RewardManager.AdInfo(thirdAppId, adPlatformPid, unitId, adPlatform, adt, rewardManager.getPriceBySidPid(thirdAppId, adPlatformPid)));
    }

    @Override
    public void onAdClose(String sid, String platform, String pid, String adId, double price, boolean isBidAd, String adpsPid, int adpsBid, String adt) {
        // The timed SHOW task is cancelled on close. If the ad closes before the delay ends,
        // canReward stays false.
        rewardManager.handler.removeCallbacksAndMessages(null);

        long showEndTime = System.currentTimeMillis();
        rewardParam.vsTs = showStartTime;
        rewardParam.vfTs = showEndTime;
        // The close path always overwrites the times, including any set by the SHOW task.
        rewardParam.vdur = showEndTime - showStartTime;
        rewardParam.rewardHappenType = "CLOSE";
        if (rewardOption.extra != null)
            rewardParam.extra.putAll(rewardOption.extra);
        rewardParam.extra.put("hasClick", clickCount > 0);//添加返回是否点击

        // The reward rule depends on the ad type. ignoreInterstitialLimit grants interstitials
        // unconditionally and only labels the happen type.
        if (RewardManager.isInterstitialAd(adt)) {
            if (rewardOption.ignoreInterstitialLimit) {
                canReward = true;
                skipReason = null;
                //  添加csj/gm插屏双击展示
                if ("csjInterstitial2".equals(adt) || "gmInterstitialfull".equals(adt)) {
                    if (!doubleClicked) {
                        rewardParam.rewardHappenType = "CLOSE";
                    } else {
                        rewardParam.rewardHappenType = "DOUBLE_CLICK";
                    }
                }
            }else {
                if ("csjInterstitial2".equals(adt) || "gmInterstitialfull".equals(adt)) {
                    //  如果是双击
                    if (doubleClicked) {
                        rewardParam.rewardHappenType = "DOUBLE_CLICK";
                        canReward = true;
                        skipReason = null;
                    }
                    else {//  正常退出
                        rewardParam.rewardHappenType = "CLOSE";
                        canReward = !skipped;
                        skipReason = skipped ? RewardManager.Reason.SKIP_AD : null;//  获取广告跳过数据
                    }
                } else if ("gdtUnifiedInterstitial".equals(adt) || "gdtFullscreenVideo".equals(adt)) {
                    // gdt types need at least 5000 ms between show and close.
                    canReward = rewardParam.vdur >= 5000;
                    skipReason = !canReward ? RewardManager.Reason.NOT_ENOUGH_SHOW_GDT : null;
                    if (LuckyCoinSdk.getInstance().isLogEnable()) {
                        Log.e("JsonRequest", "RewardManager getReward " + adt + " need show atLeast 5s, canGetReward=" + canReward);
                    }
                } else if ("ksInterstitialExpress".equals(adt)) {//  视频播完后才能领取奖励
                    canReward = videoCompleted;
                    skipReason = !canReward ? RewardManager.Reason.NOT_PLAY_COMPLETE_KS : null;
                    if (LuckyCoinSdk.getInstance().isLogEnable()) {
                        Log.e("JsonRequest", "RewardManager getReward " + adt + " need video play complete, canGetReward=" + canReward);
                    }
                } else {
                    canReward = !skipped;
                    skipReason = skipped ? RewardManager.Reason.SKIP_AD : null;
                }
            }
        } else if (RewardManager.isFullscreenAd(adt)) {
            canReward = true;
            skipReason = null;
        } else if (RewardManager.isRewardVideoAd(adt)) {
            // For reward-video types, canReward comes from earlier callbacks. Only the reason is
            // set here.
            if ("SHOW".equals(rewardOption.rewardVideoAction)) {
                skipReason = !canReward ? RewardManager.Reason.NOT_ENOUGH_SHOW_REWARD : null;
            } else if ("CLOSE".equals(rewardOption.rewardVideoAction)) {
                skipReason = !canReward ? RewardManager.Reason.NOT_REWARDED_VIDEO : null;
            }
        }

        // 会在所有广告关闭的时候执行
        rewardListener.onAdClose(new RewardManager.AdInfo(sid, pid, adId, platform, adt, rewardManager.getPriceBySidPid(sid, pid)), canReward, skipReason);

        // Reward-video types send a request here only under CLOSE. REWARD has already sent it in
        // onRewardedVideo, and SHOW in its delayed task.
        if (RewardManager.isRewardVideoAd(adt)) {
            if ("CLOSE".equals(rewardOption.rewardVideoAction)) {
                if (canReward) {
                    if (LuckyCoinSdk.getInstance().isLogEnable()) {
                        Log.e("JsonRequest", "RewardManager getReward " + adt + " close , start request");
                    }
                    rewardManager.requestReward(rewardParam, new RewardManager.AdInfo(sid, pid, adId, platform, adt, rewardManager.getPriceBySidPid(sid, pid)), rewardListener);
                } else {
                    Log.e("JsonRequest", adt + " 不满足领奖条件");
                    Message message = new Message();
                    message.code = -1;
                    message.messageInfo = "not rewarded";
                    rewardListener.onRewardError(message, new RewardManager.AdInfo(sid, pid, adId, platform, adt, rewardManager.getPriceBySidPid(sid, pid)));
                }
            }
        } else {
            if (canReward) {
                // Non-video types get no verification callback, so a valid result is written here.
                rewardParam.cvValid = true;
                rewardParam.cvCode = "0";
                if (LuckyCoinSdk.getInstance().isLogEnable()) {
                    Log.e("JsonRequest", "RewardManager getReward " + adt + " close , start request");
                }
                rewardManager.requestReward(rewardParam, new RewardManager.AdInfo(sid, pid, adId, platform, adt, rewardManager.getPriceBySidPid(sid, pid)), rewardListener);
            } else {
                Log.e("JsonRequest", adt + " 不满足领奖条件");
                Message message = new Message();
                message.code = -1;
                message.messageInfo = "not rewarded";
                rewardListener.onRewardError(message, new RewardManager.AdInfo(sid, pid, adId, platform, adt, rewardManager.getPriceBySidPid(sid, pid)));
            }
        }
        // The cached price for this sid/pid is dropped after the final request, so later lookups
        // no longer find it.
        rewardManager.removePriceBySidPid(sid, pid);
    }

}
