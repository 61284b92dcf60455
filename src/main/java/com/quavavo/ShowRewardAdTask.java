/*
 * Shows the manager's rewarded video slot in the current activity and turns the SDK's callbacks
 * into reports, daily group rotation, reward requests and listener calls. The anonymous listener
 * keeps state for one show. onAdShow resets it and records the start time, and onAdShowWithRipper
 * stores ad metadata. onRewardedVideo stores the verification fields and marks the show as
 * rewarded. onAdClose reads all of this to build the coin request and to choose between the
 * success and error paths. Group state that must last across shows is kept in SharedPreferences
 * keys, one set per day of the month.
 */
package com.quavavo;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.arialyy.aria.core.Aria;
import com.milavia.ad.sdk.FunAdSdk;
import com.milavia.ad.sdk.internal.api.flavor.RipperFunAdListener;
import com.milavia.ad.sdk.internal.api.ripper.RippedAd;
import com.lorsalin.coin.sdk.LuckyCoinSdk;
import com.lorsalin.coin.sdk.entity.RewardParam;
import com.lorsalin.coin.sdk.redpacket.RedPacket;
import com.galvotor.proguard.AlipayAuthTask;
import com.galvotor.proguard.ApkDownloadManager;
import com.galvotor.proguard.AppPrefs;
import com.galvotor.proguard.AppUtils;
import com.galvotor.proguard.EditorUtils;
import com.galvotor.proguard.RewardManager2;
import com.galvotor.proguard.PrefsStringWriter;
import com.galvotor.proguard.UserLevelResponseListener;
import com.galvotor.stump.PkxAudience;
import com.lorverel.antifraud.AntiFraud;
import sdk.core.io.SdkEntry;

import java.util.Calendar;
import java.util.HashMap;

public class ShowRewardAdTask implements Runnable {

    public final MoneyAdsManager adsManager;

    public ShowRewardAdTask(MoneyAdsManager manager) {
        this.adsManager = manager;
    }

    @Override
    public void run() {
        // The activity and the slot id are both read when run executes, not when the task is
        // built.
        FunAdSdk.getAdFactory().showAd(AppUtils.getCurrentActivity(), null, adsManager.rewardSlot.getSid(), new RipperFunAdListener() {
            // These fields belong to one show: onAdShow resets them, onRewardedVideo and
            // onAdShowWithRipper fill them, and onAdClose consumes them.
            public long rewardTs;
            public long showTs;
            public String sid = "";
            public String adId;
            public RippedAd rippedAd;

            public String tid, reqId, transId, cvCode;

            public boolean cvValid;

            // This flag separates a completed reward from an early close. onAdClose uses it to
            // gate the reward requests and the no-reward error.
            public boolean rewarded;

            @Override
            public void onAdShow(String adType, String sid, String adId, String tid, String requestId, double ecpm, boolean isPgr, String prSlotId, int precisionCode, String precision) {
                // The user property is 0 for reward type 0 and 1 for every other type.
                if (adsManager.rewardType == 0) {
                    FunAdSdk.setUserProperty(0);
                } else {
                    FunAdSdk.setUserProperty(1);
                }

                adsManager.currentSspType = sid;
                HashMap<String, Object> map = new HashMap<>();
                map.put("aid", adId);
                map.put("tid", tid);
                map.put("requestID", requestId);
                map.put("type", adsManager.rewardType);
                map.put("ts", System.currentTimeMillis());
                LuckyCoinSdk.getInstance().report("game_aidShow", map);

                // Downloads stay paused while the ad plays. Reward, close and error resume them.
                Aria.download(ApkDownloadManager.getInstance()).stopAllTask();
                // This starts the show at zero. onRewardedVideo and onAdClose each set the value
                // again.
                adsManager.lastVideoEcpm = 0;

                //分不同组 则需要做一些动作 获取渠道 按顺序展示
                if (!adsManager.groupSids.isEmpty()) {
                    int nowDate = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                    String groupUser = AppPrefs.getInstance(AppUtils.appContext).getPrefs().getString("key_group_user", "");
                    String dateCount = AppPrefs.getInstance(AppUtils.appContext).getPrefs().getString("key_date_count", "");
                    int newDateCount = 1;
                    int newGroupType = 0;
                    if (!TextUtils.isEmpty(groupUser)) {
                        if (nowDate == Integer.parseInt(groupUser.split("_")[0])) {
                            //同一天匹配组类型
                            newGroupType = Integer.parseInt(groupUser.split("_")[1]);
                            newDateCount = Integer.parseInt(dateCount.split("_")[1]) + 1;
                        } else {
                            // On a different day the manager resets, and the group and count stay
                            // at 0 and 1, so the user starts over ungrouped.
                            adsManager.resetPriceAndGroup();
                        }
                    }
                    //写一遍日期的 次数
                    PrefsStringWriter.write(AppPrefs.getInstance(AppUtils.appContext), "key_date_count", nowDate + "_" + newDateCount);

                    // Each group keeps its own rotation index, and a missing index (-1) is treated
                    // as 0.
                    int index = AppPrefs.getInstance(AppUtils.appContext).getPrefs().getInt("key_group_index_" + newGroupType, -1);
                    if (index < 0) {
                        index = 0;
                    }
                    // Only ungrouped users (group 0) add up prices. When the count reaches
                    // key_compute_count (default 3), the average picks a group. With the default
                    // range "300_700": prices 200, 400, 300 total 900 and average 300, giving
                    // group 2. An average of 250 gives group 3, and 800 gives group 1.
                    if (newGroupType == 0) {
                        //此处的动作是 获取到总金额
                        int computePrice = AppPrefs.getInstance(AppUtils.appContext).getPrefs().getInt("key_compute_count", 3);
                        // The price for this ad id is read from PkxAudience.mAdIdPriceMap and
                        // added to the running total, which is stored as a string.
                        double priceNow = PkxAudience.mAdIdPriceMap.get(adId);

                        String priceTotalS = AppPrefs.getInstance(AppUtils.appContext).getPrefs().getString("key_total_price", "0.00");
                        double priceTotal = new Double(priceTotalS) + priceNow;
                        if (newDateCount >= computePrice) {
                            //展示够了次数 才进行切组
                            double priceAvg = priceTotal / computePrice;
                            String rang = AppPrefs.getInstance(AppUtils.appContext).getPrefs().getString("key_group_price", "300_700");
                            if (!TextUtils.isEmpty(rang)) {
                                int groupRangMin = Integer.parseInt(rang.split("_")[0]);
                                int groupRangMax = Integer.parseInt(rang.split("_")[1]);
                                if (priceAvg < groupRangMin) {
                                    newGroupType = 3;
                                } else if (priceAvg >= groupRangMin && priceAvg <= groupRangMax) {
                                    newGroupType = 2;
                                } else {
                                    newGroupType = 1;
                                }
                                //切组换 要从第一个开始轮询
                                index = -1;
                            }
                        } else {
                            SharedPreferences.Editor editor = AppPrefs.getInstance(AppUtils.appContext).getPrefs().edit();
                            editor.putString("key_total_price", String.valueOf(priceTotal));
                            EditorUtils.apply(editor);
                        }
                    }

                    //更新新组类型
                    PrefsStringWriter.write(AppPrefs.getInstance(AppUtils.appContext), "key_group_user", nowDate + "_" + newGroupType);
                    //如果当前组 数据 比上次展示的 还小 就重新来
                    int groupSize = adsManager.groupSids.get(newGroupType).size();
                    // The index wraps around the group's size. With 3 ids, index 2 gives 0 next.
                    int nextIndex = (index + 1) % groupSize;
                    AppPrefs.getInstance(AppUtils.appContext).setIntPref("key_group_index_" + newGroupType, nextIndex);
                }

                AntiFraud.get_instance().pingTest(SdkEntry.getTK(AppUtils.appContext), sid, adId, tid);
                // The per-show fields are reset here, and showTs becomes the base for every
                // duration measured later.
                showTs = System.currentTimeMillis();
                rewardTs = 0L;
                this.sid = sid;
                this.adId = adId;
                adsManager.videoAdShowing = true;
                adsManager.canPlayVideo = true;
                rippedAd = null;
                rewarded = false;
                this.tid = "";
                this.reqId = "";
                this.transId = "";
                this.cvCode = "";
                this.cvValid = false;

                // For every source except "sig", the next reward ad is requested 20 seconds after
                // the show. For "sig", the reload happens in onAdClose instead.
                if (!sid.equals("sig")) {
                    adsManager.mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adsManager.requestRewardAd(false);
                        }
                    }, 20000);
                }
            }

            @Override
            public void onRewardedVideo(String adType, boolean adVideoPlayed, String sdkName, int verifyCode, String adId, String tid, String requestId, String transId, double cashback, boolean isPgr, String prSlotId, int precisionCode, String precision) {
                // rewardTs marks when the reward arrived, and onAdClose reports rewardTs - showTs
                // as the watched time.
                rewardTs = System.currentTimeMillis();
                this.adId = adId;
                Aria.download(ApkDownloadManager.getInstance()).resumeAllTask();
                HashMap<String, Object> map = new HashMap<>();
                map.put("aid", adId);
                map.put("tid", tid);
                map.put("requestID", requestId);
                map.put("type", adsManager.rewardType);
                map.put("ts", System.currentTimeMillis());
                LuckyCoinSdk.getInstance().report("game_aidReward", map);
                // For example, a cashback of 0.35 gives 350.
                adsManager.lastVideoEcpm = cashback * 1000d;// CASHBACK 转化成单价

                adsManager.recordRewardVideo(adsManager.lastVideoEcpm);

                // Reward type 4 with a fakeAdListener only notifies that listener and returns.
                // Because rewarded stays false, onAdClose then reports game_no_reward and sends an
                // error to videoListener if one is set.
                if (adsManager.rewardType == 4) {
                    if (adsManager.fakeAdListener != null) {
                        adsManager.fakeAdListener.onSuccess();
                        return;
                    }
                }

                if (LuckyCoinSdk.getInstance().isFakeRewardOpen()) {
                    RedPacket.addExp(new UserLevelResponseListener(RewardManager2.getInstance()));
                }

                FunAdSdk.setRcUserId(String.valueOf(LuckyCoinSdk.getInstance().getUserId()));
                // These fields, together with cvValid and cvCode, go into the GameRewardParam
                // built at close.
                this.tid = tid;
                this.reqId = requestId;
                this.transId = transId;
                this.cvValid = adVideoPlayed;
                this.cvCode = String.valueOf(verifyCode);
                rewarded = true;

                if (adsManager.videoListener != null) {
                    adsManager.videoListener.onSuccess();
                }
            }

            @Override
            public void onAdClicked(String adType, String sdkName, String sid, String tid, String reqId, RippedAd ripper, int precisionCode, String precision) {
            }

            @Override
            public void onAdClose(String adType, String s, String adId, String s1, double v, boolean isPgr, String prSlotId, int precisionCode, String precision) {
                // The close value overwrites lastVideoEcpm, including the one set by
                // onRewardedVideo.
                adsManager.lastVideoEcpm = v * 1000d;
                adsManager.getSignTask4Unity();
                adsManager.videoAdShowing = false;
                Aria.download(ApkDownloadManager.getInstance()).resumeAllTask();
                // Reward types 2 and 3 claim the coin reward, and only when onRewardedVideo fired
                // for this show.
                if ((adsManager.rewardType == 2 ||
                        adsManager.rewardType == 3) &&
                        rewarded) {
                    RewardParam.GameRewardParam rewardParam = new RewardParam.GameRewardParam();
                    rewardParam.adPid = this.adId;
                    rewardParam.adAppId = FunAdSdk.getPlatformId(sid);
                    // The stored request id fills both reqId and ylhTraceId.
                    rewardParam.ylhTraceId = rewardParam.reqId = reqId;
                    rewardParam.ylhTransId = transId;
                    rewardParam.actionType = 1;
                    rewardParam.vsTs = showTs;
                    rewardParam.vfTs = System.currentTimeMillis();
                    // The duration runs from show to close. A show at 10,000 ms closed at 42,500
                    // ms gives 32,500.
                    rewardParam.vdur = System.currentTimeMillis() - showTs;
                    rewardParam.tid = tid;
                    rewardParam.cvValid = cvValid;
                    rewardParam.cvCode = cvCode;

                    // For isPgr ads, the close value and the sub slot id are sent as well.
                    if (isPgr) {
                        rewardParam.op = v;
                        rewardParam.subAdPid = prSlotId;
                    }
                    // rippedAd is set only if onAdShowWithRipper ran after this show's onAdShow
                    // reset it.
                    if (rippedAd != null) {
                        HashMap<String, Object> extra = new HashMap<>();
                        extra.put("adp", rippedAd.appPkg);
                        extra.put("adn", rippedAd.appName);
                        extra.put("adc", rippedAd.corporation);
                        extra.put("adt", rippedAd.title);
                        extra.put("adu", rippedAd.clickUrl);
                        extra.put("addl", rippedAd.deepLinkUrl);
                        extra.put("ads", sid);
                        rewardParam.extra = extra;
                    }
                    // 奖励金币结构化上报
                    if (adsManager.rewardMode == 0) {
                        rewardParam.caseType = "COMMON";
                    } else if (adsManager.rewardMode == 1) {
                        rewardParam.caseType = "CONTINUE_VIEW";
                    } else if (adsManager.rewardMode == 2) {
                        rewardParam.caseType = "DIRECT_VIEW";
                    }

                    // The stored direct-show count has the form "x_n", and only n is parsed.
                    rewardParam.directViewShowNum = Integer.parseInt(AppPrefs.getInstance(AppUtils.appContext).getDirectShowCount().split("_")[1]);
                    rewardParam.continueViewContinueShowNum = AppPrefs.getInstance(AppUtils.appContext).getContinueShowCount();
                    rewardParam.continueViewInterruptShowNum = AppPrefs.getInstance(AppUtils.appContext).getContinueInterruptCount();
                    // arpu区分渠道上报
                    RewardManager2 callbackHolder = RewardManager2.getInstance();
                    rewardParam.arpuChannel = PkxAudience.arpuChannel;

                    // ctoken is the text after the first underscore, so "abc_123_x" gives "123".
                    // Tokens without an underscore leave it unset.
                    if (PkxAudience.channelToken.contains("_")) {
                        rewardParam.ctoken = PkxAudience.channelToken.split("_")[1];
                    }
                    rewardParam.taskCode = "D20001";

                    LuckyCoinSdk.getInstance().getReward(rewardParam, new AlipayAuthTask(callbackHolder, s));
                }

                // Types 1 and 3 request a red packet, so type 3 receives both the coin and the red
                // packet reward.
                if (adsManager.rewardType == 1 ||
                        adsManager.rewardType == 3) {
                    if (rewarded) {
                        RewardManager2.getInstance().requestRedPacketReward(0);
                    }
                }

                if (adsManager.videoListener != null) {
                    // The listener gets the time until the reward if one arrived, otherwise the
                    // time until close.
                    if (rewardTs > 0L) {
                        adsManager.videoListener.onClose(String.valueOf(rewardTs - showTs));
                    } else {
                        adsManager.videoListener.onClose(String.valueOf(System.currentTimeMillis() - showTs));
                    }
                }

                if (!TextUtils.isEmpty(sid) && sid.equals("sig")) {
                    adsManager.requestRewardAd(false);
                }
                // A close without a reward is reported and answered with the queue message.
                if (!rewarded && adsManager.videoListener != null) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("ssp", s);
                    map.put("aid", adId);
                    map.put("tid", s1);
                    LuckyCoinSdk.getInstance().report("game_no_reward", map);

                    adsManager.videoListener.onError("红包排队中，请稍后再试");
                }
            }

            @Override
            public void onAdError(String adType, String sid, String adId, String tid, String reqId) {
                // An error ends the show, resumes downloads, notifies the listener and requests a
                // new ad right away, whatever the source.
                adsManager.videoAdShowing = false;
                Aria.download(ApkDownloadManager.getInstance()).resumeAllTask();
                if (adsManager.videoListener != null) {
                    adsManager.videoListener.onError("红包排队中，请稍后再试");
                }

                adsManager.requestRewardAd(false);
            }

            @Override
            public void onVideoComplete(String adType, String sid, String adId, String tid, String reqId) {
            }

            @Override
            public void onVideoSkip(String adType, String sid, String adId, String tid, String reqId) {
            }

            @Override
            public void onAdShowWithRipper(String adType, String sdkName, String sid, boolean isPgr, double ecpm, RippedAd ripperAd) {
                // The metadata is kept for the extra map that onAdClose builds.
                rippedAd = ripperAd;
            }
        });
    }

}
