/*
 * Connects a reward backend SDK to app-side listeners. It logs in, queries user balances, sign-in
 * tasks and withdrawal items, and claims red-packet rewards, writing the returned balances and
 * counters into shared preferences and forwarding results as JSON strings. One shared instance
 * holds the listener fields, and the callbacks read them only when responses arrive. When the ad
 * reward type is 3, video coin rewards and red-packet rewards come back separately: each side sets
 * its pending flag and keeps its JSON, and whichever arrives second emits one combined change
 * event. Server error codes go through handleError, which sets hasError and may signal exit or
 * re-login.
 */
package com.galvotor.proguard;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.milavia.report.sdk.FunReportSdk;
import com.quavavo.ICoinsChangeListener;
import com.quavavo.ILoginCallBack;
import com.quavavo.ITaskCallBack;
import com.quavavo.IVideoAdListener;
import com.quavavo.MoneyAdsManager;
import com.quavavo.QuestionsCallbackListener;
import com.quavavo.TxTask;
import com.quavavo.listeners.IOneStrParamListener;
import com.quavavo.listeners.IRedPacketChangeListener;
import com.quavavo.listeners.SignTasksListener4Unity;
import com.quavavo.listeners.UserUpgradeListener;
import com.lorsalin.coin.sdk.LuckyCoinSdk;
import com.lorsalin.coin.sdk.entity.User;
import com.lorsalin.coin.sdk.entity.WithdrawalItemsResult;
import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.Message;
import com.lorsalin.coin.sdk.redpacket.RedPacket;
import com.lorsalin.coin.sdk.redpacket.RedPacketReward;
import com.lorsalin.coin.sdk.redpacket.RedPacketRewardParam;
import com.lorsalin.coin.sdk.redpacket.SignTaskResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardManager2 {

    /**
     * Set by handleVideoReward when a coin reward arrives and cleared only when a combined or
     * coin-only event is emitted from the type-3 paths. The red-packet callbacks read it to decide
     * whether the coin half is already present. It is volatile so a write made in one callback
     * thread is visible to another.
     */
    public volatile boolean coinsRewardPending;
    /**
     * Last coin reward body, kept so the red-packet paths can bundle it under the coinsReward key.
     */
    public JSONObject coinsRewardJson;
    /**
     * Set at the start of both red-packet callbacks, before the reward type is checked, so it
     * stays true on any branch that does not clear it.
     */
    public volatile boolean redRewardPending;
    /**
     * Saved only from a successful red-packet body; handleVideoReward bundles whatever it holds,
     * which may be an older body.
     */
    public JSONObject redRewardJson;

    /**
     * Lazily creates the shared instance, checking again inside the class lock so two racing first
     * calls still create only one object.
     */
    public static RewardManager2 getInstance() {
        if (instance == null) {
            synchronized (RewardManager2.class) {
                if (instance == null) {
                    instance = new RewardManager2();
                }
            }
        }
        return instance;
    }

    public static RewardManager2 instance;

    /**
     * Callbacks read these fields when a response arrives, not when the request is made, so a
     * listener replaced in between receives the result.
     */
    public ILoginCallBack loginCallBack;
    public ITaskCallBack taskCallBack;
    public IOneStrParamListener oneStrParamListener;
    public SignTasksListener4Unity signTasksListener;
    public ICoinsChangeListener coinsChangeListener;
    public IRedPacketChangeListener redPacketChangeListener;
    public UserUpgradeListener userUpgradeListener;
    public QuestionsCallbackListener questionsListener;

    /**
     * Maps amount_type keys to the code of the first status-1 withdrawal item seen for that pair;
     * for example, amount 5 with type 1 gives key "5_1". It is rebuilt on every notified
     * withdrawal query, and whether it is empty decides canTx.
     */
    public Map<String, String> codesByKey = new HashMap<>();
    /**
     * Set by handleError for its handled codes and never reset in this class. While it is true, a
     * successful red-packet response no longer emits the combined type-3 event.
     */
    public volatile boolean hasError;

    /**
     * Fetches the sign-in tasks and turns each one's day, title, amount text and clock-in progress
     * into a JSON array string. It passes that string, with the ad-view counters and today's
     * clock-in state, to signTasksListener. SDK errors and JSON failures produce no callback.
     */
    public void querySignTasks() {
        RedPacket.querySignTask(new OnResponseListener<SignTaskResult>() {
            @Override
            public void onResponse(SignTaskResult result) {
                List<SignTaskResult.SignTask> tasks = result.tasks;

                try {
                    JSONArray taskArray = new JSONArray();
                    for (int i = 0; i < tasks.size(); i++) {
                        JSONObject task = new JSONObject();
                        SignTaskResult.SignTask item = tasks.get(i);
                        task.put("day", item.day);
                        task.put("title", item.title);
                        task.put("amountDesc", item.amountDesc);
                        task.put("needClockInDays", item.needClockInDays);
                        task.put("alreadyClockInDays", item.alreadyClockInDays);
                        taskArray.put(task);
                    }
                    // Copied into a local so the null check and the call use the same reference,
                    // even if the field changes on another thread.
                    final SignTasksListener4Unity listener = signTasksListener;
                    if (listener != null)
                        listener.onCallback(result.needViewAdCount, result.alreadyViewAdCount, result.canCompletedCount, result.todayAlreadyClockIn, taskArray.toString());

                } catch (JSONException e) {

                }
            }

            // Errors are swallowed here, so the Unity listener simply hears nothing for a failed
            // query.
            @Override
            public void onError(Message message) {

            }

            @Override
            public void onResponseBody(String body) {
            }

        });
    }

    /**
     * Fetches withdrawal items but acts only on the raw body and only when notify is true. It then
     * updates the stored coins and cash, rebuilds codesByKey and reports a TxTask list to
     * taskCallBack. With notify false the response is ignored.
     */
    public final void queryWithdrawalItems2(final boolean notify) {
        LuckyCoinSdk.getInstance().queryWithdrawalItems(new OnResponseListener<WithdrawalItemsResult>() {
            @Override
            public void onResponse(WithdrawalItemsResult result) {

            }

            @Override
            public void onResponseBody(String body) {
                try {
                    if (notify) {
                        JSONObject cashBody = new JSONObject(body);
                        // A missing number field defaults to 0, which passes the non-negative
                        // check, so stored coins are overwritten with 0 rather than kept.
                        int coins = cashBody.optInt("number", 0);
                        if (coins >= 0)
                            AppPrefs.getInstance(AppUtils.appContext).setCoins(coins);
                        int cash = cashBody.optInt("amount", 0);
                        if (cash >= 0)
                            AppPrefs.getInstance(AppUtils.appContext).setNumber(cash);
                        JSONArray amountList = cashBody.optJSONArray("amountList");
                        ArrayList<TxTask> txList = new ArrayList<>();
                        // Cleared before the loop so codes from an earlier query cannot make canTx
                        // true for this list.
                        codesByKey.clear();
                        for (int i = 0; i < amountList.length(); i++) {
                            TxTask task = null;
                            JSONObject amountAndStatus = amountList.optJSONObject(i);
                            int status = amountAndStatus.optInt("status", 0);
                            int amount = amountAndStatus.optInt("amount", 0);
                            int withdrawalItemId2 = amountAndStatus.optInt("type", 1);
                            int dailyWithdrawalTimes = amountAndStatus.optInt("dailyWithdrawalTimes", 0);
                            if (status == 0) {
                                //还需要多少金币兑换
                                int coinsNeedToTx = ((amount * 100) - coins);
                                // The shortfall is the item price (amount times 100) minus current
                                // coins. For example, amount 3 with 120 coins gives 300 - 120 =
                                // 180. It goes negative when coins exceed the price.
                                task = new TxTask(2, amount, coinsNeedToTx, amount * 100, status, withdrawalItemId2, dailyWithdrawalTimes);
                            } else if (status == 1) {
                                // If the list repeats an amount/type pair, only the first code for
                                // that pair is kept.
                                String key = amount + "_" + withdrawalItemId2;
                                if (!codesByKey.containsKey(key)) {
                                    String code = amountAndStatus.optString("code", "");
                                    codesByKey.put(key, code);
                                }
                                task = new TxTask(2, amount, 0, amount * 100, status, withdrawalItemId2, dailyWithdrawalTimes);
                            } else if (status == 3) {
                                task = new TxTask(2, amount, 0, amount * 100, status, withdrawalItemId2, dailyWithdrawalTimes);
                            }

                            txList.add(task);
                        }

                        // Withdrawal is reported as possible only when at least one status-1 item
                        // supplied a key, even if its code was empty.
                        boolean canTx = !codesByKey.isEmpty();
                        taskCallBack.onTaskCallBack(canTx, txList);

                    }

                } catch (Exception e) {
                    // Any parse or callback exception yields canTx false with an empty list, and
                    // only when notify is set.
                    if (taskCallBack != null) {
                        if (notify)
                            taskCallBack.onTaskCallBack(false, new ArrayList<TxTask>());
                    }
                }
            }

            @Override
            public void onError(Message message) {

                int resultCode = message.code;

                // A true result means handleError already told loginCallBack to exit or re-login,
                // so the empty-list failure callback is skipped.
                boolean coded = handleError(message);


                if (coded) {
                    return;
                }

                if (taskCallBack != null) {
                    if (notify)
                        taskCallBack.onTaskCallBack(false, new ArrayList<TxTask>());
                }
            }
        });
    }


    /**
     * Reads the stored coin balance directly from preferences and returns 0 when nothing is
     * stored.
     */
    public int getCoins() {
        return AppPrefs.getInstance(AppUtils.appContext).getPrefs().getInt(
                "key_coins", 0);
    }


    /**
     * Same as getCoins for the cash value under key_number, defaulting to 0.
     */
    public int getNumber() {
        return AppPrefs.getInstance(AppUtils.appContext).getPrefs().getInt(
                "key_number", 0);
    }

    /**
     * Logs in with the given string and parses the raw body. It stores the token, server uuid,
     * balances, box count, balloon totals, level and display name, calls loginCallBack.onSuccess,
     * and then fetches withdrawal config through a WeChatApiManager built around this instance.
     */
    public void login2(String s) {
        LuckyCoinSdk.getInstance().login(s,
                false,
                new OnResponseListener<String>() {
                    @Override
                    public void onResponse(String result) {

                    }

                    @Override
                    public void onResponseBody(String responseString) {

                        try {
                            JSONObject obj = new JSONObject(responseString);
                            String token = obj.optString("accessToken");
                            // The token is saved and also handed to the report SDK. An empty token
                            // leaves both the stored token and the report SDK unchanged.
                            if (!TextUtils.isEmpty(token)) {

                                SharedPreferences prefs = AppPrefs.getInstance(AppUtils.appContext).getPrefs();
                                Editor editor = prefs.edit();
                                editor.putString("key_token", token);
                                EditorUtils.apply(editor);

                                FunReportSdk.getInstance().setAccessToken(token);

                            }

                            String uuidOnServer = obj.optString("uuid", "");
                            if (!TextUtils.isEmpty(uuidOnServer)) {
                                SharedPreferences prefs = AppPrefs.getInstance(AppUtils.appContext).getPrefs();
                                Editor editor = prefs.edit();
                                editor.putString("hb_uid", uuidOnServer);
                                EditorUtils.apply(editor);
                            }

                            int coins = obj.optInt("number", 0);
                            // Coins are stored only when positive, unlike cash, which accepts 0. A
                            // zero or missing coin count therefore keeps the previously stored
                            // coins.
                            if (coins > 0)
                                AppPrefs.getInstance(AppUtils.appContext).setCoins(coins);
                            int cash = obj.optInt("amount", 0);
                            if (cash >= 0) {
                                AppPrefs.getInstance(AppUtils.appContext).setNumber(cash);
                            }

                            int boxNum = obj.optInt("boxNumber", 0);
                            // The guard tests cash, not boxNum, so whenever cash is non-negative a
                            // missing boxNumber is stored as 0.
                            if (cash >= 0)
                                AppPrefs.getInstance(AppUtils.appContext).setBoxNum(boxNum);

                            // Balloon totals and level are written without any guard, so fields
                            // missing from the body reset them to 0.
                            int numberBalloon = obj.optInt("numberBalloon", 0);
                            SharedPreferences prefsNB = AppPrefs.getInstance(AppUtils.appContext).getPrefs();
                            Editor editorNB = prefsNB.edit();
                            editorNB.putInt("totalNumberBalloon", numberBalloon);
                            EditorUtils.apply(editorNB);

                            int amountBalloon = obj.optInt("amountBalloon", 0);
                            SharedPreferences prefsAB = AppPrefs.getInstance(AppUtils.appContext).getPrefs();
                            Editor editorAB = prefsAB.edit();
                            editorAB.putInt("totalAmountBalloon", amountBalloon);
                            EditorUtils.apply(editorAB);

                            int vdLevel = obj.optInt("vdLevel");
                            SharedPreferences prefsVD = AppPrefs.getInstance(AppUtils.appContext).getPrefs();
                            Editor editorVD = prefsVD.edit();
                            editorVD.putInt("vdLevel", vdLevel);
                            EditorUtils.apply(editorVD);

                            String wxName = obj.optString("name", "");
                            String headImg = obj.optString("avatar", "");

                            SharedPreferences prefsName = AppPrefs.getInstance(AppUtils.appContext).getPrefs();
                            Editor editor3 = prefsName.edit();
                            editor3.putString("key_wx_name", wxName);
                            EditorUtils.apply(editor3);

                            // onSuccess receives the parsed coins and cash even in cases where
                            // coins were not stored above.
                            loginCallBack.onSuccess(headImg, wxName, coins, cash);

                            // The withdrawal config query starts only after onSuccess has
                            // returned. If onSuccess throws a JSONException, the catch below
                            // reports a failure instead.
                            LuckyCoinSdk.getInstance().queryWithdrawalConfig(new WeChatApiManager(RewardManager2.this));

                        } catch (JSONException e) {
                            // Any JSON parse failure in the body becomes a failure with a fixed
                            // message.
                            loginCallBack.onFail("登录失败，请稍后重试");
                        }
                    }


                    @Override
                    public void onError(Message message) {

                        // Only a non-empty clientMessage takes the early-return path. Code H4109
                        // in messageInfo maps to its own fixed message; any other code passes
                        // clientMessage through. A null message or empty clientMessage falls back
                        // to the generic failure text.
                        if (message != null) {
                            if (!TextUtils.isEmpty(message.clientMessage)) {
                                String code = message.messageInfo;
                                if (code.equals("H4109")) {
                                    loginCallBack.onFail("此账号已注销");
                                    return;
                                }
                                if (!TextUtils.isEmpty(message.clientMessage))
                                    loginCallBack.onFail(message.clientMessage);
                                return;

                            }
                        }
                        loginCallBack.onFail("登录失败，请稍后重试");
                    }

                });
    }


    /**
     * Only with a stored token does it query user info and withdrawal config. The red-packet user
     * query runs either way, with its result handled by RedPacketUserResponseListener.
     */
    public void queryUserInfo() {

        if (!TextUtils.isEmpty(AppPrefs.getInstance(AppUtils.appContext).getToken())) {
            LuckyCoinSdk.getInstance().queryUser(new OnResponseListener<User>() {
                @Override
                public void onResponse(User result) {

                }

                @Override
                public void onResponseBody(String body) {
                    try {

                        JSONObject obj = new JSONObject(body);
                        String uuidOnServer = obj.optString("uuid", "");
                        if (!TextUtils.isEmpty(uuidOnServer)) {
                            SharedPreferences prefs = AppPrefs.getInstance(AppUtils.appContext).getPrefs();
                            Editor editor = prefs.edit();
                            editor.putString("hb_uid", uuidOnServer);
                            EditorUtils.apply(editor);
                        }

                        // Uses -1 as the missing marker so absent balance and tomorrow fields keep
                        // their stored values, unlike login2, which defaults to 0.
                        int coins = obj.optInt("number", -1);
                        if (coins >= 0) {
                            AppPrefs.getInstance(AppUtils.appContext).setCoins(coins);
                        }

                        int cash = obj.optInt("amount", -1);
                        if (cash >= 0) {
                            AppPrefs.getInstance(AppUtils.appContext).setNumber(cash);
                        }

                        int tomorrowNumber = obj.optInt("tomorrowNumber", -1);
                        if (tomorrowNumber >= 0) {
                            SharedPreferences prefs = AppPrefs.getInstance(AppUtils.appContext).getPrefs();
                            Editor editor = prefs.edit();
                            editor.putInt("key_tomorrow_number", tomorrowNumber);
                            EditorUtils.apply(editor);
                        }

                        int tomorrowAmount = obj.optInt("tomorrowAmount", -1);
                        if (tomorrowAmount >= 0) {
                            SharedPreferences prefs2 = AppPrefs.getInstance(AppUtils.appContext).getPrefs();
                            Editor editor2 = prefs2.edit();
                            editor2.putInt("key_tomorrow_amount", tomorrowAmount);
                            EditorUtils.apply(editor2);
                        }

                        int boxNumber = obj.optInt("boxNumber", 0);
                        // boxNumber defaults to 0 and is stored only when cash was present and
                        // non-negative, so a body without amount leaves the stored box count
                        // alone.
                        if (cash >= 0) {
                            AppPrefs.getInstance(AppUtils.appContext).setBoxNum(boxNumber);
                        }

                        // Level and balloon totals have no guard, so absent fields store 0 here as
                        // in login2.
                        int vdLevel = obj.optInt("vdLevel");
                        SharedPreferences prefsVD = AppPrefs.getInstance(AppUtils.appContext).getPrefs();
                        Editor editorVD = prefsVD.edit();
                        editorVD.putInt("vdLevel", vdLevel);
                        EditorUtils.apply(editorVD);

                        int numberBalloon = obj.optInt("numberBalloon");
                        SharedPreferences prefsNB = AppPrefs.getInstance(AppUtils.appContext).getPrefs();
                        Editor editorNB = prefsNB.edit();
                        editorNB.putInt("totalNumberBalloon", numberBalloon);
                        EditorUtils.apply(editorNB);

                        int amountBalloon = obj.optInt("amountBalloon");
                        SharedPreferences prefsAB = AppPrefs.getInstance(AppUtils.appContext).getPrefs();
                        Editor editorAB = prefsAB.edit();
                        editorAB.putInt("totalAmountBalloon", amountBalloon);
                        EditorUtils.apply(editorAB);
                    } catch (JSONException e) {
                    }
                }

                @Override
                public void onError(Message message) {
                    int resultCode = message.code;
                    // Only handleError's side effects matter; when it returns false nothing else
                    // is reported.
                    boolean coded = handleError(message);
                    if (coded) {
                        return;
                    }
                }

            });
            LuckyCoinSdk.getInstance().queryWithdrawalConfig(new WeChatApiManager(this));
        }
        RedPacket.queryUser(new RedPacketUserResponseListener(this));

    }

    /**
     * Claims a red packet with task code NF0001 when type is 0 and RF0001 for any other value. The
     * outcome is then emitted alone or merged with the coin reward, depending on MoneyAdsManager's
     * current reward type.
     */
    public void requestRedPacketReward(final int type) {
        RedPacketRewardParam param = new RedPacketRewardParam();
        if (type == 0) {
            param.taskCode = "NF0001";
        } else {
            param.taskCode = "RF0001";
        }
        RedPacket.getReward(param, new OnResponseListener<RedPacketReward>() {
            @Override
            public void onError(Message msg) {
                // For reward type 1 the flag is cleared and the video listener gets a queued
                // error. For type 3 with a coin reward already pending, the coin reward is emitted
                // alone and both flags cleared. For other types, or type 3 with no coin pending,
                // the flag stays set, so a later type-3 handleVideoReward emits with whatever
                // redRewardJson already holds.
                redRewardPending = true;
                int rewardType = MoneyAdsManager.getInstance().getRewardType();
                //仅仅请求红包
                if (rewardType == 1) {
                    redRewardPending = false;
                    IVideoAdListener videoListener = MoneyAdsManager.getInstance().getVideoListener();
                    if (videoListener != null) {
                        videoListener.onError("红包排队中，请稍后再试");
                    }
                } else if (rewardType == 3) {
                    if (coinsRewardPending) {
                        coinsRewardPending = false;
                        redRewardPending = false;
                        try {
                            JSONObject joObject = new JSONObject();
                            joObject.put("coinsReward", coinsRewardJson);
                            coinsChangeListener.onCoinsChange(joObject.toString());
                        } catch (JSONException e) {
                            // If the JSON cannot be built, the listener still gets an empty
                            // string, so the pending pair is reported rather than silently
                            // dropped.
                            coinsChangeListener.onCoinsChange("");
                        }
                    }
                }

            }

            @Override
            public void onResponse(RedPacketReward result) {

            }

            @Override
            public void onResponseBody(String body) {
                // The body and its totalAmount and totalNumber totals are saved before any
                // listener check, so the totals persist even without a coinsChangeListener.
                redRewardPending = true;
                try {
                    JSONObject joObject = new JSONObject(body);
                    redRewardJson = joObject;
                    long amount = joObject.optLong("totalAmount", 0);
                    long number = joObject.optLong("totalNumber", 0);

                    RedPacketPrefs.getInstance(AppUtils.appContext).saveRedAmount(amount);
                    RedPacketPrefs.getInstance(AppUtils.appContext).saveRedNumber(number);

                    // Without a listener, redRewardPending stays true for a later coin reward to
                    // pair with.
                    if (coinsChangeListener == null) {
                        return;
                    }

                    int rewardType = MoneyAdsManager.getInstance().getRewardType();

                    // Types 1 and -1 emit the red reward alone under redReward. Type 3 emits both
                    // halves only if coinsRewardPending is set and hasError is false. Any other
                    // type emits nothing and leaves redRewardPending true.
                    if (rewardType == 1 || rewardType == -1) {
                        redRewardPending = false;
                        JSONObject joObject2 = new JSONObject();
                        joObject2.put("redReward", joObject);
                        coinsChangeListener.onCoinsChange(joObject2.toString());
                    } else if (rewardType == 3) {
                        if (coinsRewardPending) {
                            if (!hasError) {
                                coinsRewardPending = false;
                                redRewardPending = false;
                                JSONObject joObject2 = new JSONObject();
                                joObject2.put("redReward", joObject);
                                joObject2.put("coinsReward", coinsRewardJson);
                                coinsChangeListener.onCoinsChange(joObject2.toString());
                            }
                        }
                    }

                } catch (JSONException e) {
                }

            }

        });
    }

    /**
     * Processes a coin-reward body from a rewarded video. It adds to a lifetime coin total, stores
     * balances, counters and flags, refreshes withdrawal items and fires eCPM threshold events,
     * then emits or holds the coin reward depending on the reward type.
     */
    public final void handleVideoReward(String jsonString, String ecpmPlatform) {

        try {
            // Set before parsing, so it stays true even when the body fails to parse and the catch
            // below runs.
            coinsRewardPending = true;

            JSONObject obj = new JSONObject(jsonString);
            coinsRewardJson = obj;
            int number = obj.optInt("number");

            int totalCoins = AppPrefs.getInstance(AppUtils.appContext).getPrefs().getInt("key_total_got_coins", 0);
            // Adds this reward's number to the stored lifetime total. For example, a stored 500
            // plus number 30 gives 530; this total gates the threshold events below.
            totalCoins += number;
            SharedPreferences prefsCoins = AppPrefs.getInstance(AppUtils.appContext).getPrefs();
            Editor editorCoins = prefsCoins.edit();
            editorCoins.putInt("key_total_got_coins", totalCoins);
            EditorUtils.apply(editorCoins);

            int totalNumber = obj.optInt("totalNumber", 0);
            int totalAmount = obj.optInt("totalAmount", 0);
            // Negative totals are skipped, but since the defaults are 0, missing fields still
            // overwrite the stored balances with 0.
            if (totalNumber >= 0)
                AppPrefs.getInstance(AppUtils.appContext).setCoins(totalNumber);
            if (totalAmount >= 0)
                AppPrefs.getInstance(AppUtils.appContext).setNumber(totalAmount);

            long boxNum = obj.optLong("boxNumber");
            AppPrefs.getInstance(AppUtils.appContext).setBoxNum(boxNum);

            int numberBalloon = obj.optInt("totalNumberBalloon");
            int amountBalloon = obj.optInt("totalAmountBalloon");
            int vdLevel = obj.optInt("vdLevel");
            SharedPreferences prefsNB = AppPrefs.getInstance(AppUtils.appContext).getPrefs();
            Editor editorNB = prefsNB.edit();
            editorNB.putInt("totalNumberBalloon", numberBalloon);
            EditorUtils.apply(editorNB);

            SharedPreferences prefsAB = AppPrefs.getInstance(AppUtils.appContext).getPrefs();
            Editor editorAB = prefsAB.edit();
            editorAB.putInt("totalAmountBalloon", amountBalloon);
            EditorUtils.apply(editorAB);

            SharedPreferences prefsVD = AppPrefs.getInstance(AppUtils.appContext).getPrefs();
            Editor editorVD = prefsVD.edit();
            editorVD.putInt("vdLevel", vdLevel);
            EditorUtils.apply(editorVD);

            // Both view counts fall back to 99 when the body omits them.
            int continueNum = obj.optInt("continueViewNum", 99);
            int directNum = obj.optInt("directViewNum", 99);

            SharedPreferences prefsCN = AppPrefs.getInstance(AppUtils.appContext).getPrefs();
            Editor editorCN = prefsCN.edit();
            editorCN.putInt("key_continue_num", continueNum);
            EditorUtils.apply(editorCN);

            SharedPreferences prefsDN = AppPrefs.getInstance(AppUtils.appContext).getPrefs();
            Editor editorDN = prefsDN.edit();
            editorDN.putInt("key_direct_num", directNum);
            EditorUtils.apply(editorDN);

            boolean allowDS = obj.optBoolean("allowDS", false);
            // Only a true allowDS reports the event, sets key_dl and runs the download switch
            // check. A false value leaves any earlier key_dl untouched.
            if (allowDS) {
                LuckyCoinSdk.getInstance().report("game_dl_available", null);
                SharedPreferences prefsAllowDS = AppPrefs.getInstance(AppUtils.appContext).getPrefs();
                Editor editorAllowDS = prefsAllowDS.edit();
                editorAllowDS.putBoolean("key_dl", true);
                EditorUtils.apply(editorAllowDS);
                ApkDownloadManager.getInstance().checkSwitch();
            }

            // Refreshes the withdrawal items with notify set, so taskCallBack receives the list
            // recomputed against the new coin balance.
            queryWithdrawalItems2(true);

            // Runs for each threshold in AMOUNTS that totalCoins has reached and for each item
            // size. It reads a stored eCPM value and fires one event per integer level from 1 up
            // to the smaller of that value and 20. For example, size 5, level 3 and threshold 1000
            // give rv_cpm25_3_ga1000.
            for (int i = 0; i < ConstantTables.AMOUNTS.length; i++) {
                if (totalCoins >= ConstantTables.AMOUNTS[i]) {
                    for (int j = 0; j < ConstantTables.ITEM_SIZES.length; j++) {
                        int ecpm = AppPrefs.getInstance(AppUtils.appContext).getShowBeyondPrice(false, ConstantTables.ITEM_SIZES[j]);
                        for (int k = 1; k <= 20; k++) {
                            if (ecpm >= k) {
                                FunReportSdk.getInstance().onEventIgnoreUpgradeUser("rv_cpm" + (ConstantTables.ITEM_SIZES[j] + 20) + "_" + k + "_ga"
                                        + ConstantTables.AMOUNTS[i]);
                            } else {
                                break;
                            }
                        }

                        // Only for the csj platform, the same level ladder repeats with a
                        // platform-specific stored value and a _csj suffix on each event name.
                        if (ecpmPlatform.equals("csj")) {

                            ecpm = AppPrefs.getInstance(AppUtils.appContext).getShowBeyondPriceSsp("csj", ConstantTables.ITEM_SIZES[j]);

                            for (int k = 1; k <= 20; k++) {
                                if (ecpm >= k) {
                                    FunReportSdk.getInstance().onEventIgnoreUpgradeUser("rv_cpm" + (ConstantTables.ITEM_SIZES[j] + 20) + "_" + k + "_ga"
                                            + ConstantTables.AMOUNTS[i] + "_csj");
                                } else {
                                    break;
                                }
                            }


                        }
                    }
                }
            }


            // Without a listener, coinsRewardPending stays true for a later red-packet response to
            // pair with.
            if (coinsChangeListener == null) {
                return;
            }

            // Type 2 emits the coin reward alone but leaves coinsRewardPending set. Type 3 emits
            // both halves only when the red side is already pending; otherwise it waits for the
            // red-packet callback. Other types emit nothing.
            int rewardType = MoneyAdsManager.getInstance().getRewardType();
            //仅仅请求金币
            if (rewardType == 2) {

                JSONObject joObject = new JSONObject();
                joObject.put("coinsReward", obj);

                coinsChangeListener.onCoinsChange(joObject.toString());

            } else if (rewardType == 3) {
                if (redRewardPending) {
                    coinsRewardPending = false;
                    redRewardPending = false;
                    JSONObject joObject = new JSONObject();

                    joObject.put("coinsReward", obj);
                    joObject.put("redReward", redRewardJson);

                    coinsChangeListener.onCoinsChange(joObject.toString());
                }
            }


        } catch (JSONException e) {

            // On a parse failure the video listener gets an empty error string, while
            // coinsRewardPending remains true.
            IVideoAdListener videoListener = MoneyAdsManager.getInstance().getVideoListener();
            if (videoListener != null) {
                videoListener.onError("");
            }
        }
    }

    /**
     * Classifies a server error by messageInfo. It returns true only when a login-level action was
     * delivered to loginCallBack, which tells callers to skip their own failure handling. A null
     * message, or any code not listed here, returns false with no side effects.
     */
    public final boolean handleError(Message msg) {
        if (msg == null) {
            return false;
        }
        if (msg.messageInfo.equals("H4101") || msg.messageInfo.equals("H4109")) {
            // Both codes are reported and trigger onExit. Without a login callback the function
            // returns false, so the caller's own failure path still runs.
            hasError = true;
            FunReportSdk.getInstance().onEventIgnoreUpgradeUser(msg.messageInfo);

            if (loginCallBack != null) {
                loginCallBack.onExit();
                return true;
            } else {
                return false;
            }
        } else if (msg.messageInfo.equals("H4018")) {
            // Forwards clientMessage to the video listener but still returns false, so the caller
            // also runs its own failure handling.
            hasError = true;
            FunReportSdk.getInstance().onEventIgnoreUpgradeUser("H4018");
            IVideoAdListener videoListener = MoneyAdsManager.getInstance().getVideoListener();
            if (videoListener != null) {
                videoListener.onError(msg.clientMessage);
            }
            return false;
        } else if (msg.messageInfo.equals("H4016")) {
            // Discards the token saved by login2 and asks for re-login, using clientMessage or, if
            // that is empty, a fixed text.
            hasError = true;
            FunReportSdk.getInstance().onEventIgnoreUpgradeUser("H4016");
            SharedPreferences prefs = AppPrefs.getInstance(AppUtils.appContext).getPrefs();
            Editor editor = prefs.edit();
            editor.putString("key_token", "");
            EditorUtils.apply(editor);

            if (loginCallBack != null) {
                if (TextUtils.isEmpty(msg.clientMessage)) {
                    loginCallBack.onReLogin("环境异常，请重新登录");
                } else {
                    loginCallBack.onReLogin(msg.clientMessage);
                }
                return true;
            } else {
                return false;
            }

        }
        return false;
    }


}
