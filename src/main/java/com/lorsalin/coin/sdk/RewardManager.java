/*
 * Picks one ad among rewarded-video, fullscreen and interstitial slot ids (sids) and shows it,
 * then asks the server for the matching reward. Each getReward variant stops first when the SDK
 * reports a server-wide forbidden message. It then removes the ad types that the last reward
 * response marked as stopped and ranks the remaining sids by cached base price times a per-type
 * weight. Last, it either shows a ready ad or loads one and shows it once loading finishes.
 * getPrice fills priceCache with keys built from sid plus pid, and getPriceBySidPid reads them
 * back. Case values, bidding weights, the last reward time and the stop set live in the
 * "lucky_reward" preference store, and requestReward writes the last two.
 */
package com.lorsalin.coin.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.milavia.ad.sdk.CacheStatistic;
import com.milavia.ad.sdk.FunAdLoadListener;
import com.milavia.ad.sdk.FunAdSdk;
import com.milavia.ad.sdk.FunAdSlot;
import com.lorsalin.coin.sdk.entity.Reward;
import com.lorsalin.coin.sdk.entity.RewardParam;
import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RewardManager {
    public static final String TAG = "JsonRequest";

    /**
     * These codes are the keys of each stickMap, the suffix of the "k_bdwt_" weight keys and the
     * values expected in the stop set read by getNextStopAdTypes.
     */
    public static final String AD_TYPE_REWARD = "RV";//激励视频
    public static final String AD_TYPE_INTERSTITIAL = "IT";//插屏视频
    public static final String AD_TYPE_FULLSCREEN = "FSV";//全屏视频

    public static final String REQUEST_SCENE_REWARD = "REWARD";//奖励阶段
    public static final String REQUEST_SCENE_CLOSE = "CLOSE";//关闭阶段
    public static final String REQUEST_SCENE_SHOW = "SHOW";//展示阶段
    public static final String REQUEST_SCENE_DOUBLE_CLICK = "DOUBLE_CLICK";//翻倍点击

    /**
     * Not used by the methods shown here.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Backs case values, bidding weights, the last reward timestamp and the next-stop ad types,
     * all under keys prefixed "k_".
     */
    public final SdkPreferenceStore prefs;

    /**
     * Created lazily by get(); the constructor is public too, so a separate instance would have
     * its own priceCache but share the same preference file.
     */
    public static RewardManager instance;
    /**
     * Keys join sid and pid with no separator, so sid "s1" and pid "p2" are stored under "s1p2".
     */
    public Map<String, Double> priceCache = new HashMap<>();


    public static RewardManager get() {
        if (null == instance) instance = new RewardManager();
        return instance;
    }

    public RewardManager() {
        prefs = SdkPreferenceStore.of("lucky_reward");
    }

    public boolean isDirectViewEnable() {
        // An unset "DIRECT_VIEW" reads as 0, which gives false.
        return getCaseValue("DIRECT_VIEW") > 0;
    }

    public static void setCaseValue(RewardManager manager, String type, int value) {
        // Writes through the store's putInt, while getCaseValue reads the underlying preferences
        // directly under the same "k_case_" key.
        manager.prefs.putInt("k_case_" + type, value);
    }

    public final int getCaseValue(String type) {
        return prefs.preferences.getInt("k_case_" + type, 0);
    }

    public static boolean isRewardVideoAd(String adType) {
        // Case-insensitive substring test with null giving false, so "RewardVideo_A" matches and
        // "reward_video" does not; the two helpers below follow the same rule.
        return null != adType && adType.toLowerCase().contains("rewardvideo");
    }

    public static boolean isInterstitialAd(String adType) {
        return null != adType && adType.toLowerCase().contains("interstitial");
    }

    public static boolean isFullscreenAd(String adType) {
        return null != adType && adType.toLowerCase().contains("fullscreen");
    }

    /**
     * 通过奖励Action来请求广告
     */
    public void getReward(Activity activity, RewardOption option, RewardListener listener) {
        // A non-null forbidden message blocks every ad step, and the caller only receives onLimit
        // with its client text.
        Message forbiddenMessage = LuckyCoinSdk.getInstance().getForbiddenAllServerMessage();
        if (null != forbiddenMessage) {
            listener.onLimit(forbiddenMessage.clientMessage);
            return;
        }
        if (LuckyCoinSdk.getInstance().isLogEnable()) {
            Log.e(TAG, "RewardManager getReward " + option);
        }
        Map<String, List<String>> stickMap = new HashMap<>();
        List<String> allSticks = new ArrayList<>();
        // Holds the ad types that the latest reward response asked to skip; an empty set keeps all
        // three types in play.
        Set<String> nextStopAdTypes = getNextStopAdTypes();
        if (LuckyCoinSdk.getInstance().isLogEnable()) {
            Log.e(TAG, "RewardManager getReward next stop adTypes " + nextStopAdTypes);
        }
        // allSticks is built in the order RV, FSV, IT, so when no price wins, the fallback sid is
        // the first rewarded-video sid, or the first fullscreen sid if the rewarded list is empty
        // or stopped.
        if (!nextStopAdTypes.contains(AD_TYPE_REWARD)) {
            stickMap.put(AD_TYPE_REWARD, option.rewardVideoSids);
            allSticks.addAll(option.rewardVideoSids);
        }
        if (!nextStopAdTypes.contains(AD_TYPE_FULLSCREEN)) {
            stickMap.put(AD_TYPE_FULLSCREEN, option.fullscreenSids);
            allSticks.addAll(option.fullscreenSids);
        }
        if (!nextStopAdTypes.contains(AD_TYPE_INTERSTITIAL)) {
            stickMap.put(AD_TYPE_INTERSTITIAL, option.interstitialSids);
            allSticks.addAll(option.interstitialSids);
        }
        // This happens when every type is stopped or the remaining lists are empty.
        if (allSticks.isEmpty()) {
            if (LuckyCoinSdk.getInstance().isLogEnable()) {
                Log.e(TAG, "RewardManager getReward sids empty");
            }
            listener.onAdError("no sid");
            return;
        }

        String highestSid = "";
        // Price comparison runs only with two or more candidates; a single sid is used directly.
        if (allSticks.size() > 1) {
            highestSid = getHighestSid(stickMap);
        }
        // getHighestSid returns "" when no weighted price beats -1, for example when nothing is
        // cached and every weight is 1 (price -1 times 1 is not greater than -1).
        if (TextUtils.isEmpty(highestSid)) highestSid = allSticks.get(0);//兜底，第一个sid
        String biddingType = "";
        float weight = 1f;
        // Finds the type whose list holds the chosen sid, so its stored weight can be passed to
        // loading. HashMap iteration order is unspecified, so a sid listed under two types may
        // take either type's weight.
        for (Map.Entry<String, List<String>> entry : stickMap.entrySet()) {
            List<String> value = entry.getValue();
            if (value.contains(highestSid)) {
                biddingType = entry.getKey();
                weight = getBiddingWeight(biddingType);
                break;
            }
        }

        // A ready ad is shown at once; otherwise loadAd2 loads it and runs the Runnable, which
        // shows the same sid with a fresh RewardAdListener.
        if (FunAdSdk.getAdFactory().isAdReady(highestSid)) {
            if (LuckyCoinSdk.getInstance().isLogEnable()) {
                Log.e(TAG, "RewardManager getReward start show, sid=" + highestSid + " ,biddingType=" + biddingType);
            }
            FunAdSdk.getAdFactory().showAd(activity, null, highestSid, new RewardAdListener(this, listener, option));
        } else {
            if (LuckyCoinSdk.getInstance().isLogEnable()) {
                Log.e(TAG, "RewardManager getReward start load, sid=" + highestSid + " ,biddingType=" + biddingType);
            }
            final String sidToShow = highestSid;
            // The Runnable is only invoked from onAdLoaded, after the activity passes checkContext
            // a second time.
            loadAd2(activity, highestSid, weight, option, listener, new Runnable() {
                @Override
                public void run() {
                    FunAdSdk.getAdFactory().showAd(activity, null, sidToShow, new RewardAdListener(RewardManager.this, listener, option));
                }
            });
        }
    }

    /**
     * 从缓存中挑选最高价的广告来展示
     *
     * @param activity 上下文
     * @param option   奖励配置
     * @param listener 回调
     */
    public void getRewardMulti(Activity activity, RewardOption option, RewardListener listener) {
        // Follows the same forbidden check, stop-set filtering and sid ranking as getReward, but
        // never loads: it only shows something already cached.
        Message forbiddenMessage = LuckyCoinSdk.getInstance().getForbiddenAllServerMessage();
        if (null != forbiddenMessage) {
            listener.onLimit(forbiddenMessage.clientMessage);
            return;
        }
        if (LuckyCoinSdk.getInstance().isLogEnable()) {
            Log.e(TAG, "RewardManager getRewardMulti " + option);
        }
        Map<String, List<String>> stickMap = new HashMap<>();
        List<String> allSticks = new ArrayList<>();
        Set<String> nextStopAdTypes = getNextStopAdTypes();
        if (LuckyCoinSdk.getInstance().isLogEnable()) {
            Log.e(TAG, "RewardManager getRewardMulti next stop adTypes " + nextStopAdTypes);
        }
        if (!nextStopAdTypes.contains(AD_TYPE_REWARD)) {
            stickMap.put(AD_TYPE_REWARD, option.rewardVideoSids);
            allSticks.addAll(option.rewardVideoSids);
        }
        if (!nextStopAdTypes.contains(AD_TYPE_FULLSCREEN)) {
            stickMap.put(AD_TYPE_FULLSCREEN, option.fullscreenSids);
            allSticks.addAll(option.fullscreenSids);
        }
        if (!nextStopAdTypes.contains(AD_TYPE_INTERSTITIAL)) {
            stickMap.put(AD_TYPE_INTERSTITIAL, option.interstitialSids);
            allSticks.addAll(option.interstitialSids);
        }
        if (allSticks.isEmpty()) {
            if (LuckyCoinSdk.getInstance().isLogEnable()) {
                Log.e(TAG, "RewardManager getRewardMulti sids empty");
            }
            listener.onAdError("no sid");
            return;
        }

        String highestSid = "";
        if (allSticks.size() > 1) {
            highestSid = getHighestSid(stickMap);
        }
        if (TextUtils.isEmpty(highestSid))
            highestSid = allSticks.get(0);//兜底，第一个sid
        if (LuckyCoinSdk.getInstance().isLogEnable()) {
            Log.e(TAG, "RewardManager getRewardMulti highestSid=" + highestSid + " , isReady=" + FunAdSdk.getAdFactory().isAdReady(highestSid));
        }
        String biddingType = "";
        float weight = 1f;
        for (Map.Entry<String, List<String>> entry : stickMap.entrySet()) {
            List<String> value = entry.getValue();
            if (value.contains(highestSid)) {
                biddingType = entry.getKey();
                weight = getBiddingWeight(biddingType);
                break;
            }
        }
        //通过遍历的方式获取最高价的广告，并不一定是最先加载好的广告
        CacheStatistic cacheStatistic = pickHighestStatistic(highestSid, weight);
        if (null != cacheStatistic) {
            if (LuckyCoinSdk.getInstance().isLogEnable()) {
                Log.e(TAG, "RewardManager getRewardMulti start show, sid=" + highestSid + " ,biddingType=" + biddingType);
            }
            //按pid登记回调，由共享的AdRewardListener处理
            AdRewardListener.getInstance().add(cacheStatistic.pid, listener, option);
            // The shared listener is given the callback and option before showAd, so it already
            // holds the entry for this pid when show events arrive.
            FunAdSdk.getAdFactory().showAd(activity, null, highestSid, AdRewardListener.getInstance());
        } else {
            listener.onAdError("no ad");
        }
    }

    /**
     * 展示时发放奖励，不依赖延迟时间
     *
     * @param activity 上下文
     * @param option   奖励配置
     * @param listener 回调
     */
    public void getRewardWhenShow(Activity activity, RewardOption option, RewardListener listener) {
        Message forbiddenMessage = LuckyCoinSdk.getInstance().getForbiddenAllServerMessage();
        if (null != forbiddenMessage) {
            listener.onLimit(forbiddenMessage.clientMessage);
            return;
        }
        //此方式无需奖励延迟时间
        option.rewardVideoAction = RewardOption.ACTION_SHOW;
        // The caller's option object is changed in place, so reusing it later keeps ACTION_SHOW
        // and a zero delay.
        option.rewardVideoActionTime = 0;

        if (LuckyCoinSdk.getInstance().isLogEnable()) {
            Log.e(TAG, "RewardManager getRewardWhenShow " + option);
        }
        Map<String, List<String>> stickMap = new HashMap<>();
        List<String> allSticks = new ArrayList<>();
        Set<String> nextStopAdTypes = getNextStopAdTypes();
        if (LuckyCoinSdk.getInstance().isLogEnable()) {
            Log.e(TAG, "RewardManager getRewardWhenShow next stop adTypes " + nextStopAdTypes);
        }
        if (!nextStopAdTypes.contains(AD_TYPE_REWARD)) {
            stickMap.put(AD_TYPE_REWARD, option.rewardVideoSids);
            allSticks.addAll(option.rewardVideoSids);
        }
        if (!nextStopAdTypes.contains(AD_TYPE_FULLSCREEN)) {
            stickMap.put(AD_TYPE_FULLSCREEN, option.fullscreenSids);
            allSticks.addAll(option.fullscreenSids);
        }
        if (!nextStopAdTypes.contains(AD_TYPE_INTERSTITIAL)) {
            stickMap.put(AD_TYPE_INTERSTITIAL, option.interstitialSids);
            allSticks.addAll(option.interstitialSids);
        }
        if (allSticks.isEmpty()) {
            if (LuckyCoinSdk.getInstance().isLogEnable()) {
                Log.e(TAG, "RewardManager getRewardWhenShow sids empty");
            }
            listener.onAdError("no sid");
            return;
        }

        String highestSid = "";
        if (allSticks.size() > 1) {
            highestSid = getHighestSid(stickMap);
        }
        if (TextUtils.isEmpty(highestSid)) highestSid = allSticks.get(0);//兜底，第一个sid
        String biddingType = "";
        float weight = 1f;
        for (Map.Entry<String, List<String>> entry : stickMap.entrySet()) {
            List<String> value = entry.getValue();
            if (value.contains(highestSid)) {
                biddingType = entry.getKey();
                weight = getBiddingWeight(biddingType);
                break;
            }
        }

        if (FunAdSdk.getAdFactory().isAdReady(highestSid)) {
            if (LuckyCoinSdk.getInstance().isLogEnable()) {
                Log.e(TAG, "RewardManager getRewardWhenShow start show, sid=" + highestSid + " ,biddingType=" + biddingType);
            }
            // Matches getReward step for step except that it uses ShowRewardListener, both for an
            // ad that is already ready and in the post-load Runnable.
            FunAdSdk.getAdFactory().showAd(activity, null, highestSid, new ShowRewardListener(this, listener, option));
        } else {
            if (LuckyCoinSdk.getInstance().isLogEnable()) {
                Log.e(TAG, "RewardManager getRewardWhenShow start load, sid=" + highestSid + " ,biddingType=" + biddingType);
            }
            final String sidToShow = highestSid;
            loadAd2(activity, highestSid, weight, option, listener, new Runnable() {
                @Override
                public void run() {
                    FunAdSdk.getAdFactory().showAd(activity, null, sidToShow, new ShowRewardListener(RewardManager.this, listener, option));
                }
            });
        }
    }

    /**
     * 通过遍历的方式获取最高价的广告
     */
    public final CacheStatistic pickHighestStatistic(String sid, float weight) {
        // Returns null for a null or empty list, and callers treat that as "no cached ad".
        List<CacheStatistic> statistics = FunAdSdk.getAdFactory().getCacheStatistics(sid);
        if (null != statistics && !statistics.isEmpty()) {
            if (LuckyCoinSdk.getInstance().isLogEnable()) {
                Log.e(TAG, "↘↘↘ RewardManager " + sid + " 开始遍历获取最高价, isReady=" + true);
            }
            if (LuckyCoinSdk.getInstance().isLogEnable()) {
                for (CacheStatistic statistic : statistics) {
                    Log.e(TAG, "⇒ RewardManager " + sid + " forEach pid=" + statistic.pid +
                            ", basePrice=" + statistic.basePrice + ", type=" + statistic.adType.getAdType());
                }
            }
            // Sorts in ascending basePrice order on the list returned by the factory, so the last
            // element is the most expensive. For prices 1.2, 3.5 and 2.0 the order becomes 1.2,
            // 2.0, 3.5 and 3.5 is returned.
            Collections.sort(statistics, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    CacheStatistic cs1 = (CacheStatistic) o1;
                    CacheStatistic cs2 = (CacheStatistic) o2;
                    return Double.compare(cs1.basePrice, cs2.basePrice);
                }
            });
            // The weight only affects the logged weightPrice; the pick is made on raw basePrice.
            CacheStatistic last = statistics.get(statistics.size() - 1);
            if (LuckyCoinSdk.getInstance().isLogEnable()) {
                Log.e(TAG, "↗↗↗ RewardManager " +
                        sid + " 遍历获取最高价结束, highest pid=" + last.pid +
                        ", basePrice=" + last.basePrice + " , weightPrice=" + last.basePrice * weight +
                        ", sid=" + sid + ", type=" + last.adType.getAdType());
            }
            return last;
        } else {
            if (LuckyCoinSdk.getInstance().isLogEnable()) {
                Log.e(TAG, "RewardManager " + sid + " isReady=" + false + ", 无需遍历");
            }
            return null;
        }
    }

    public final void loadAd2(Activity activity, String sid, float weight, RewardOption option, RewardListener listener, Runnable run) {
        // checkContext has already reported onAdError when it returns false, so returning is
        // enough here.
        if (!checkContext(activity, sid, listener)) return;

        // Fired before the request so the listener sees a start even if loading later fails.
        listener.onAdLoadStart(sid);

        FunAdSlot.Builder slotBuilder = new FunAdSlot.Builder();
        slotBuilder.setSid(sid);
        // Screen width converted to dp and rounded. At 1080 px and density 2.75 this is 392.7 +
        // 0.5, truncated to 393, and an interstitial sid gets 393 - 96 = 297.
        int widthDp = (int) (Resources.getSystem().getDisplayMetrics().widthPixels
                / Resources.getSystem().getDisplayMetrics().density + 0.5F);
        // The narrower express width applies only to sids in the option's interstitial list;
        // rewarded and fullscreen sids use the full width.
        if (option.interstitialSids.contains(sid)) {
            slotBuilder.setExpressWidth(widthDp - 96);
        } else {
            slotBuilder.setExpressWidth(widthDp);
        }
        FunAdSdk.getAdFactory().loadAd(activity, slotBuilder.build(), new FunAdLoadListener() {
            @Override
            public void onAdLoaded(final String loadedSid) {
                // Reported before the context re-check, so a listener may see onAdLoaded and then
                // onAdError if the activity finished while loading.
                listener.onAdLoaded(loadedSid);
                if (!checkContext(activity, sid, listener)) return;

                if (LuckyCoinSdk.getInstance().isLogEnable()) {
                    Log.e(TAG, "RewardManager getReward load success, start show, sid=" + sid);
                }
                //每次展示前获取一次价格
                getPrice(sid, weight);
                // Shows the ad through the caller's Runnable, which holds the sid and listener
                // choice for each entry point.
                run.run();
            }

            @Override
            public void onError(String errorMsg) {
                // Only the fixed text "load error" reaches the listener, not the factory's
                // errorMsg.
                listener.onAdError("load error");
            }
        });
    }

    /**
     * Only null contexts and finishing or destroyed activities fail; any other non-Activity
     * context passes. On failure the listener is told before false is returned.
     */
    public boolean checkContext(Context context, String sid, RewardListener listener) {
        boolean isOK = true;
        String errorMsg = "";
        if (context == null) {
            isOK = false;
            errorMsg = "context is null";
        } else if (context instanceof Activity) {
            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                isOK = false;
                errorMsg = "activity isFinishing or isDestroyed";
            }
        }
        if (!isOK) listener.onAdError(errorMsg);
        return isOK;
    }


    /**
     * Carries the sid lists and reward trigger settings for one reward request.
     */
    public static class RewardOption {
        public static final String ACTION_CLOSE = "CLOSE";
        public static final String ACTION_REWARD = "REWARD";
        public static final String ACTION_SHOW = "SHOW";

        /**
         * Both constructors overwrite this default with the value passed in.
         */
        public String rewardVideoAction = ACTION_CLOSE;//展示时触发，关闭时触发，奖励时触发
        public int rewardVideoActionTime;//延迟时间
        public String caseType = null;
        public List<String> rewardVideoSids = new ArrayList<>();
        public List<String> interstitialSids = new ArrayList<>();
        public List<String> fullscreenSids = new ArrayList<>();
        public Map<String, Object> extra = null;
        /**
         * Defaults to true and is not read by the methods in this class.
         */
        public boolean ignoreInterstitialLimit = true;

        public RewardOption(String rewardVideoAction, int rewardVideoActionTime, String caseType
                , List<String> rewardVideoSids, List<String> interstitialSids, List<String> fullscreenSids) {
            this.rewardVideoAction = rewardVideoAction;
            this.rewardVideoActionTime = rewardVideoActionTime;
            this.caseType = caseType;
            // The lists are copied into new ArrayLists, so later changes to the caller's lists do
            // not affect this option, and a null list becomes an empty one.
            if (null != rewardVideoSids) this.rewardVideoSids.addAll(rewardVideoSids);
            if (null != interstitialSids) this.interstitialSids.addAll(interstitialSids);
            if (null != fullscreenSids) this.fullscreenSids.addAll(fullscreenSids);
        }

        public RewardOption(String rewardVideoAction, int rewardVideoActionTime, String caseType
                , List<String> rewardVideoSids, List<String> interstitialSids, List<String> fullscreenSids
                , Map<String, Object> extra) {
            this.rewardVideoAction = rewardVideoAction;
            this.rewardVideoActionTime = rewardVideoActionTime;
            this.caseType = caseType;
            if (null != rewardVideoSids) this.rewardVideoSids.addAll(rewardVideoSids);
            if (null != interstitialSids) this.interstitialSids.addAll(interstitialSids);
            if (null != fullscreenSids) this.fullscreenSids.addAll(fullscreenSids);
            // extra is kept by reference, not copied.
            this.extra = extra;
        }

        /**
         * Returns this so it can be chained after construction.
         */
        public RewardOption setIgnoreInterstitialLimit(boolean ignoreInterstitialLimit) {
            this.ignoreInterstitialLimit = ignoreInterstitialLimit;
            return this;
        }

        @Override
        public String toString() {
            return "RewardOption{" +
                    "rewardVideoAction='" + rewardVideoAction + '\'' +
                    ", rewardVideoActionTime=" + rewardVideoActionTime +
                    ", caseType='" + caseType + '\'' +
                    ", rewardVideoSids=" + rewardVideoSids +
                    ", interstitialSids=" + interstitialSids +
                    ", fullscreenSids=" + fullscreenSids +
                    ", extra=" + extra +
                    '}';
        }
    }

    /**
     * Describes the ad tied to a reward request and is handed back unchanged in onRewardError and
     * onRewardResult.
     */
    public static class AdInfo {
        public String sid;
        public String pid;
        public String tid;
        public String sspType;
        public String adType;
        public double price;

        public AdInfo(String sid, String pid, String tid, String sspType, String adType, double price) {
            this.sid = sid;
            this.pid = pid;
            this.tid = tid;
            this.sspType = sspType;
            this.adType = adType;
            this.price = price;
        }
    }

    /**
     * Failure codes run from -1 to -5, each paired with a fixed message.
     */
    public enum Reason {
        NOT_REWARDED_VIDEO(-1, "激励视频没有回调onRewardedVideo"),
        NOT_ENOUGH_SHOW_REWARD(-2, "激励视频展示时间不足"),
        NOT_ENOUGH_SHOW_GDT(-3, "广点通插屏或全屏视频展示时间不足5秒"),
        NOT_PLAY_COMPLETE_KS(-4, "快手插屏没有播放完成"),
        SKIP_AD(-5, "插屏广告跳过"),;

        public final int code;
        public final String msg;

        Reason(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }

    public static long getLastRewardTime(RewardManager manager) {
        // Server time saved by requestReward on the last successful response, or 0 if none has
        // been saved yet.
        return manager.prefs.preferences.getLong("k_last_reward_ts", 0);
    }

    public float getBiddingWeight(String adType) {
        // An unset type weighs 1, so its base price counts unchanged in ranking.
        return prefs.preferences.getFloat("k_bdwt_" + adType, 1f);
    }

    public void setBiddingWeight(String adType, String json) {
        // Despite its name the argument must be a plain number such as "0.8"; Float.parseFloat
        // throws on other text and on null.
        prefs.preferences.edit().putFloat("k_bdwt_" + adType, Float.parseFloat(json)).apply();
    }

    public Set<String> getNextStopAdTypes() {
        // Returns an empty set when nothing has been stored; Android does not allow changing the
        // set returned by getStringSet.
        return prefs.preferences.getStringSet("k_stnext_adt", new HashSet<String>());
    }

    public void requestReward(RewardParam param, AdInfo info, RewardListener listener) {
        // onResponse stores the parsed Reward and onResponseBody forwards it with the raw JSON
        // only when reward is already set, so the result reaches the listener only if onResponse
        // runs first.
        LuckyCoinSdk.getInstance().getReward(param, new OnResponseListener() {
            Reward reward = null;

            @Override
            public void onResponse(Object result) {
                reward = (Reward) result;
                // The SDK's recent server time, not the device clock, is stored as the last reward
                // time.
                long now = LuckyCoinSdk.getInstance().getRecentlyServerTime();
                prefs.preferences.edit().putLong("k_last_reward_ts", now).apply();
                // A positive count enables the matching case, for example continueViewNum 2 gives
                // true for the first flag.
                listener.onCaseEnable(reward.continueViewNum > 0, reward.directViewNum > 0);
                // Replaces the stored stop set, so the next getReward call leaves out the ad types
                // listed here.
                prefs.preferences.edit().putStringSet("k_stnext_adt", reward.nrsats).apply();
                listener.onNextStopAdTypes(reward.nrsats);
            }

            @Override
            public void onError(Message message) {
                listener.onRewardError(message, info);
            }

            @Override
            public void onResponseBody(String json) {
                if (reward != null) {
                    listener.onRewardResult(reward, json, info);
                }
            }
        });
    }

    /**
     * 获取最终top1广告的sid
     */
    public String getHighestSid(Map<String, List<String>> stickMap) {
        if (LuckyCoinSdk.getInstance().isLogEnable()) {
            Log.e(TAG, "RewardManager 开始比价");
        }
        // Starting at -1 means an uncached sid (price -1) can still win when its weight is below
        // 1: with weight 0.5 it scores -0.5, which beats -1.
        double max = -1;
        String sid = "";
        String biddingType = "";
        for (Map.Entry<String, List<String>> entry : stickMap.entrySet()) {
            String key = entry.getKey();
            List<String> value = entry.getValue();
            float weight = getBiddingWeight(key);
            for (String str : value) {
                // Each call also refreshes priceCache for that sid with its highest cached pid.
                double price = getPrice(str, weight);
                double weightPrice = price * weight;
                if (LuckyCoinSdk.getInstance().isLogEnable()) {
                    Log.e(TAG, "RewardManager 单个sid权重最高⇨ biddingType=" + key + ", sid=" + str + ", weight=" + weight + ", weightPrice=" + weightPrice);
                }
                // A strictly greater check keeps the first sid seen on ties. For example, RV at
                // price 2.0 and weight 1.0 scores 2.0, and IT at price 3.0 and weight 0.5 scores
                // 1.5, so the RV sid wins.
                if (weightPrice > max) {
                    max = weightPrice;
                    sid = str;
                    biddingType = key;
                }
            }
        }
        if (LuckyCoinSdk.getInstance().isLogEnable()) {
            Log.e(TAG, "RewardManager 比价结束 biddingType=" + biddingType + ", sid=" + sid + ", weightPrice=" + max);
        }
        return sid;
    }

    public double getPrice(String sid, float weight) {
        // Stays -1 when the sid has no cached statistics, and nothing is cached in that case.
        double price = -1;

        CacheStatistic statistic = pickHighestStatistic(sid, weight);
        if (null != statistic) {
            price = statistic.basePrice;
            //缓存价格，供getPriceBySidPid取出
            priceCache.put(sid + statistic.pid, price);
        }
        return price;
    }

    /**
     * getPrice后，再取出价格
     *
     * @param sid 广告位sid
     * @param pid 广告pid
     * @return 缓存的价格，没有时为0
     */
    public double getPriceBySidPid(String sid, String pid) {
        // Only gives a value after getPrice has cached the same sid and pid pair.
        Double price = priceCache.get(sid + pid);
        return price == null ? 0 : price;
    }

    public void removePriceBySidPid(String sid, String pid) {
        // Drops the cached price for this sid and pid pair; later lookups return 0 until getPrice
        // stores it again.
        priceCache.remove(sid + pid);
    }

}
