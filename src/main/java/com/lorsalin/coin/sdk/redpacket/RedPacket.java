/*
 * Client entry point for the red-packet features. Each static method sends one HTTP request
 * through CommonRequest, with the URL built by UrlHelper or Params and an adapter that wraps the
 * caller's typed OnResponseListener. The instance method getReward drives an ad flow instead: it
 * checks the server-wide block message, picks one ad slot id from a RedPacketOption, and either
 * shows that ad at once if it is ready or loads it first. Playback is then handed to an
 * AdShowListener, which on ad close calls the static getReward with the option's parameters.
 */
package com.lorsalin.coin.sdk.redpacket;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.milavia.ad.sdk.FunAdLoadListener;
import com.milavia.ad.sdk.FunAdSdk;
import com.milavia.ad.sdk.FunAdSlot;
import com.lorsalin.coin.sdk.AddExpCallback;
import com.lorsalin.coin.sdk.AlipayAuthTask;
import com.lorsalin.coin.sdk.BroadcastResponseListener;
import com.lorsalin.coin.sdk.ListenerAdapter;
import com.lorsalin.coin.sdk.LuckyCoinSdk;
import com.lorsalin.coin.sdk.PushServerDataCallback;
import com.lorsalin.coin.sdk.RankingCallback;
import com.lorsalin.coin.sdk.RedPacketRewardListener;
import com.lorsalin.coin.sdk.RedPacketUserListener;
import com.lorsalin.coin.sdk.RewardListener;
import com.lorsalin.coin.sdk.RewardManager;
import com.lorsalin.coin.sdk.RewardQueryCallback;
import com.lorsalin.coin.sdk.ServerDataCallback;
import com.lorsalin.coin.sdk.SignTaskResultListener;
import com.lorsalin.coin.sdk.SmallRaffleAmountCallback;
import com.lorsalin.coin.sdk.TaskResultListener;
import com.lorsalin.coin.sdk.UrlHelper;
import com.lorsalin.coin.sdk.WithdrawalConfigAdapter;
import com.lorsalin.coin.sdk.WithdrawalItemsCallback;
import com.lorsalin.coin.sdk.WithdrawalResultAdapter;
import com.lorsalin.coin.sdk.entity.TaskResult;
import com.lorsalin.coin.sdk.entity.WithdrawalItem;
import com.lorsalin.coin.sdk.listeners.OnAlipayAuthListener;
import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.CommonRequest;
import com.lorsalin.coin.sdk.net.Message;
import com.lorsalin.coin.sdk.net.Params;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包
 */
public class RedPacket {
    /**
     * Log tag shared with AdShowListener; every log call using it runs only when the SDK's log
     * switch is on.
     */
    public static final String TAG = "JsonRequest";

    /**
     * Query methods like this one send an empty JSON body with GET; the adapter given to
     * CommonRequest, here RedPacketUserListener, wraps the caller's listener for the typed result.
     */
    public static void queryUser(OnResponseListener<RedPacketUser> listener) {
        new CommonRequest(
                UrlHelper.buildRequestUrl("https://api.service.example/api/v1/users"),
                new JSONObject(),
                new RedPacketUserListener(listener)).get();
    }

    public static void queryTaskList(OnResponseListener<TaskResult> listener) {
        new CommonRequest(
                UrlHelper.buildRequestUrl("https://api.service.example/api/v1/task"),
                new JSONObject(),
                new TaskResultListener(listener)).get();
    }

    public static void queryBroadcasts(OnResponseListener<List<Broadcast>> listener) {
        new CommonRequest(
                UrlHelper.buildRequestUrl("https://api.service.example/api/v1/broadcast"),
                new JSONObject(),
                new BroadcastResponseListener(listener)).get();
    }


    public static void getReward(RedPacketRewardParam param, OnResponseListener<RedPacketReward> listener) {
        // Builds the POST body in order: taskCode, then number, then every extra entry, so an
        // extra key named taskCode or number replaces the value set before it.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("taskCode", param.taskCode);
            // Zero or negative counts are left out as well as null; for example, number 0 sends
            // only taskCode, while number 3 adds "number":3.
            if (param.number != null && param.number > 0) {
                jsonObject.put("number", param.number);
            }
            if (param.extra != null) {
                for (Map.Entry<String, Object> entry : param.extra.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            // A JSONException only prints a stack trace; the request is still posted with whatever
            // keys were added before the failure.
            e.printStackTrace();
        }

        new CommonRequest(
                UrlHelper.buildRequestUrl("https://api.service.example/api/v2/task/reward"),
                jsonObject,
                new RedPacketRewardListener(listener)).post();
    }


    public static void querySignTask(OnResponseListener<SignTaskResult> listener) {
        new CommonRequest(
                UrlHelper.buildRequestUrl("https://api.service.example/api/v2/clockin"),
                new JSONObject(),
                new SignTaskResultListener(listener)).get();
    }


    /**
     * Posts an empty body; ListenerAdapter reports the outcome to the caller as a Boolean.
     */
    public static void doSign(OnResponseListener<Boolean> listener) {
        new CommonRequest(
                UrlHelper.buildRequestUrl("https://api.service.example/api/v1/task/clockin/do"),
                new JSONObject(),
                new ListenerAdapter(listener)).post();
    }

    /**
     * Sends the chosen day as the only body field; the reply comes back through the same
     * RedPacketRewardListener that getReward uses.
     */
    public static void getSignReward(int day, OnResponseListener<RedPacketReward> listener) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("day", day);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new CommonRequest(
                UrlHelper.buildRequestUrl("https://api.service.example/api/v1/task/clockin"),
                jsonObject,
                new RedPacketRewardListener(listener)).post();
    }

    /**
     * Unlike most requests here, the URL comes from Params.getRequestUrl with the application
     * context, and pageSize is appended to the query string.
     */
    public static void queryRanking(int pageSize, OnResponseListener<List<Ranking>> listener) {
        new CommonRequest(
                Params.getRequestUrl(LuckyCoinSdk.getInstance().getAppContext(),
                        "https://api.service.example/api/v2/broadcast?pageSize=" + pageSize),
                new JSONObject(),
                new RankingCallback(listener)).get();
    }

    public static void addExp(OnResponseListener<RedPacketLevelResult> listener) {
        new CommonRequest(
                UrlHelper.buildRequestUrl("https://api.service.example/api/v1/task/exp"),
                new JSONObject(),
                new AddExpCallback(listener)).post();
    }

    /**
     * Posts the config string together with a fixed expire value of -1; a JSONException is ignored
     * without any output, so the body may then lack one of the fields.
     */
    public static void pushServerData(String config, OnResponseListener<Integer> listener) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("config", config);
            jsonObject.put("expire", -1);
        } catch (JSONException e) {
        }

        new CommonRequest(
                UrlHelper.buildRequestUrl("https://api.service.example/api/v3/task"),
                jsonObject,
                new PushServerDataCallback(listener)).post();
    }

    /**
     * Builds its URL the same way as queryRanking, with taskCode appended to the query string as
     * given.
     */
    public static void queryReward(String taskCode, OnResponseListener<Long> listener) {
        new CommonRequest(
                Params.getRequestUrl(LuckyCoinSdk.getInstance().getAppContext(),
                        "https://api.service.example/api/v2/task/reward?taskCode=" + taskCode),
                new JSONObject(),
                new RewardQueryCallback(listener)).get();
    }

    public static void queryServerData(OnResponseListener<String> listener) {
        new CommonRequest(
                UrlHelper.buildRequestUrl("https://api.service.example/api/v3/task?key=config"),
                new JSONObject(),
                new ServerDataCallback(listener)).get();

    }

    public static void querySmallRaffleAmount(OnResponseListener<Double> listener) {
        new CommonRequest(
                UrlHelper.buildRequestUrl("https://api.service.example/api/v1/task/small/raffle/amount"),
                new JSONObject(),
                new SmallRaffleAmountCallback(listener)).get();
    }

    public static void querySmallWithdrawalConfig(OnResponseListener<SmallWithdrawalConfig> listener) {
        new CommonRequest(
                UrlHelper.buildRequestUrl("https://api.service.example/api/v1/task/small/withdrawal/config"),
                new JSONObject(),
                new WithdrawalConfigAdapter(listener)).get();
    }

    public static void smallWithdrawal(OnResponseListener<SmallWithdrawalResult> listener) {
        new CommonRequest(
                UrlHelper.buildRequestUrl("https://api.service.example/api/v1/task/small/withdrawal"),
                new JSONObject(),
                new WithdrawalResultAdapter(listener)).post();
    }

    public static void queryWithdrawalItems(OnResponseListener<List<WithdrawalItem>> listener) {
        new CommonRequest(
                UrlHelper.buildRequestUrl("https://api.service.example/api/v2/withdrawal"),
                new JSONObject(),
                new WithdrawalItemsCallback(listener)).get();
    }

    public static void smallRaffleWithdrawal(OnResponseListener<Boolean> listener) {
        new CommonRequest(
                UrlHelper.buildRequestUrl("https://api.service.example/api/v1/task/small/raffle/withdrawal"),
                new JSONObject(),
                new ListenerAdapter(listener)).post();
    }

    /**
     * Runs AlipayAuthTask on LuckyCoinSdk.sThreadPool, because its auth-info request is
     * synchronous.
     */
    public static void alipayAuth(OnAlipayAuthListener listener) {
        LuckyCoinSdk.sThreadPool.execute(new AlipayAuthTask(listener));
    }

    /**
     * Groups ad slot ids by ad format together with the reward parameters claimed after the ad
     * closes. The constructor copies each list into its own ArrayList, so later changes to the
     * caller's lists are not seen, and a null list becomes empty.
     */
    public static class RedPacketOption {
        /**
         * When null, AdShowListener sends no reward request on close.
         */
        public RedPacketRewardParam param;

        public List<String> rewardVideoSids = new ArrayList<>();

        public List<String> interstitialSids = new ArrayList<>();

        public List<String> fullscreenSids = new ArrayList<>();

        public RedPacketOption(RedPacketRewardParam rewardParam,
                               List<String> rewardVideoSids, List<String> interstitialSids, List<String> fullscreenSids) {
            this.param = rewardParam;
            if (rewardVideoSids != null) {
                this.rewardVideoSids.addAll(rewardVideoSids);
            }

            if (interstitialSids != null) {
                this.interstitialSids.addAll(interstitialSids);
            }

            if (fullscreenSids != null) {
                this.fullscreenSids.addAll(fullscreenSids);
            }
        }

        @Override
        public String toString() {
            return "RedPacketOption{" +
                    "param=" + param +
                    ", rewardVideoSids=" + rewardVideoSids +
                    ", interstitialSids=" + interstitialSids +
                    ", fullscreenSids=" + fullscreenSids +
                    '}';
        }
    }


    /**
     * Entry point for the ad-then-reward flow; results, limits and failures all reach the caller
     * through listener rather than through a return value.
     */
    public void getReward(Activity activity, RedPacketOption option, RewardListener listener) {
        Message forbiddenMessage = LuckyCoinSdk.getInstance().getForbiddenAllServerMessage();
        // A non-null server-wide block message stops the flow before any ad work and passes its
        // client text to onLimit.
        if (forbiddenMessage != null) {
            listener.onLimit(forbiddenMessage.clientMessage);
            return;
        }

        if (LuckyCoinSdk.getInstance().isLogEnable()) {
            Log.e(TAG, "RedPacket RewardManager getReward " + option);
        }

        // Keys each sid list by its format tag, so the RewardManager calls below can pick a sid
        // and look up a bidding weight per format.
        Map<String, List<String>> sidMap = new HashMap<>();
        sidMap.put("RV", option.rewardVideoSids);
        sidMap.put("FSV", option.fullscreenSids);
        sidMap.put("IT", option.interstitialSids);

        // Concatenated in reward-video, fullscreen, interstitial order, which decides the fallback
        // sid below.
        List<String> allSidList = new ArrayList<>();
        allSidList.addAll(option.rewardVideoSids);
        allSidList.addAll(option.fullscreenSids);
        allSidList.addAll(option.interstitialSids);

        if (allSidList.isEmpty()) {
            if (LuckyCoinSdk.getInstance().isLogEnable()) {
                Log.e(TAG, "RedPacket RewardManager getReward sids empty");
            }
            listener.onAdError("no sid");
            return;
        }

        // With several candidates, RewardManager.getHighestSid chooses; with only one, or when its
        // choice is empty, the first list entry is used. For example, no reward-video sids,
        // fullscreen ["a"] and interstitial ["b"] with an empty choice gives "a".
        String sid = "";
        if (allSidList.size() > 1) {
            sid = RewardManager.get().getHighestSid(sidMap);
        }

        if (TextUtils.isEmpty(sid)) {
            sid = allSidList.get(0);
        }

        // Finds the format of the chosen sid to fetch its bidding weight. If no list contains the
        // sid, the weight stays 1.0 and the type stays empty; if several lists contain it, HashMap
        // iteration order decides.
        float biddingWeight = 1.0f;
        String biddingType = "";
        for (Map.Entry<String, List<String>> entry : sidMap.entrySet()) {
            List<String> sidList = entry.getValue();
            if (sidList.contains(sid)) {
                biddingType = entry.getKey();
                biddingWeight = RewardManager.get().getBiddingWeight(biddingType);
                break;
            }
        }

        // A ready slot is shown straight away; otherwise it is loaded first, and the bidding
        // weight is carried along for RewardManager.getPrice after loading.
        if (FunAdSdk.getAdFactory().isAdReady(sid)) {
            if (LuckyCoinSdk.getInstance().isLogEnable()) {
                Log.e(TAG, "RedPacket RewardManager getReward start show, sid=" + sid + " ,biddingType=" + biddingType);
            }
            showThenGetReward(activity, sid, option, listener);
        } else {
            if (LuckyCoinSdk.getInstance().isLogEnable()) {
                Log.e(TAG, "RedPacket RewardManager getReward start load, sid=" + sid + " ,biddingType=" + biddingType);
            }
            loadAndShowThenGetReward(activity, sid, biddingWeight, option, listener);
        }
    }

    /**
     * The price parameter carries the bidding weight from getReward. The context is checked before
     * loading and again after it, so no show starts for an activity that fails the check once the
     * ad has loaded.
     */
    private void loadAndShowThenGetReward(Activity activity, final String sid, final float price, RedPacketOption option, final RewardListener listener) {
        if (!RewardManager.get().checkContext(activity, sid, listener)) {
            return;
        }

        listener.onAdLoadStart(sid);

        FunAdSlot.Builder builder = new FunAdSlot.Builder();
        builder.setSid(sid);

        // 屏幕宽度(dp)
        int adWidth = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / Resources.getSystem().getDisplayMetrics().density + 0.5f);
        // The width is the system screen width in dp, rounded to nearest: for example, 1080 px at
        // density 2.75 gives 392.7 + 0.5, truncated to 393. Interstitial slots get 96 dp less,
        // which here gives 297.
        if (option.interstitialSids.contains(sid)) {
            adWidth = adWidth - 96;
        }

        builder.setExpressWidth(adWidth);

        FunAdSdk.getAdFactory().loadAd(activity, builder.build(), new FunAdLoadListener() {
            @Override
            public void onAdLoaded(String loadedSid) {
                // The sid reported by the SDK is passed on before the context re-check, but the
                // show itself uses the sid that was requested.
                listener.onAdLoaded(loadedSid);

                if (RewardManager.get().checkContext(activity, sid, listener)) {
                    if (LuckyCoinSdk.getInstance().isLogEnable()) {
                        Log.e(TAG, "RedPacket RewardManager getReward load success, start show, sid=" + sid);
                    }
                    // Hands RewardManager the bidding weight for this sid before the show starts.
                    RewardManager.get().getPrice(sid, price);
                    showThenGetReward(activity, sid, option, listener);
                }
            }

            @Override
            public void onError(String sid) {
                // The parameter shadows the outer sid; the caller only gets the fixed text "load
                // error".
                listener.onAdError("load error");
            }
        });
    }

    private void showThenGetReward(Activity activity, String sid, RedPacketOption option, RewardListener listener) {
        // Each show gets a fresh AdShowListener, so its click count and option belong to this show
        // alone.
        FunAdSdk.getAdFactory().showAd(activity, null, sid,
                new AdShowListener(this, listener, option));
    }
}
