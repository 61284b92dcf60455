package com.galvotor.proguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import com.galvotor.GlueTesting;
import com.galvotor.SafeActivity;
import com.lorsalin.coin.sdk.net.Message;
import com.milavia.report.sdk.FunReportConfig;
import com.milavia.report.sdk.FunReportSdk;
import com.quavavo.BaseActivity;
import com.quavavo.ILoginCallBack;
import com.quavavo.IWxtxCallBack;
import com.quavavo.IVideoAdListener;
import com.quavavo.MoneyAdsManager;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The rules the glue's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class GlueRulesTest {

    private Application app;
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = GlueTesting.newProcess();
    }

    private SharedPreferences prefs() {
        return AppPrefs.getInstance(app).getPrefs();
    }

    private static Message message(String code, String text) {
        Message message = new Message(400, code);
        message.clientMessage = text;
        return message;
    }

    /** Account errors end the session or ask for a new login; a reward error goes to the video. */
    @Test
    public void sessionErrorsExitOrAskForANewLogin() {
        RewardManager2 manager = RewardManager2.getInstance();
        manager.loginCallBack = new ILoginCallBack() {
            public void onSuccess(String avatar, String name, int coins, int cash) {
            }

            public void onFail(String msg) {
            }

            public void onReLogin(String code) {
                events.add("relogin " + code);
            }

            public void onExit() {
                events.add("exit");
            }
        };
        MoneyAdsManager.getInstance().setVideoListener(new IVideoAdListener() {
            public void onStart() {
            }

            public void onClose(String data) {
            }

            public void onSuccess() {
            }

            public void onError(String data) {
                events.add("video " + data);
            }
        });
        prefs().edit().putString("key_token", "t1").commit();
        assertTrue(manager.handleError(message("H4101", "")));
        assertTrue(manager.handleError(message("H4109", "")));
        assertTrue(manager.handleError(message("H4016", "")));
        assertFalse(manager.handleError(message("H4018", "too fast")));
        assertFalse(manager.handleError(message("H4032", "")));
        assertEquals(List.of("exit", "exit", "relogin 环境异常，请重新登录", "video too fast"), events);
        assertEquals("", AppPrefs.getInstance(app).getToken());
    }

    /** A cancelled WeChat login and refused withdrawals reach Unity as their messages. */
    @Test
    public void refusalsReachUnityAsMessages() {
        ILoginCallBack login = new ILoginCallBack() {
            public void onSuccess(String avatar, String name, int coins, int cash) {
            }

            public void onFail(String msg) {
                events.add("login " + msg);
            }

            public void onReLogin(String code) {
            }

            public void onExit() {
                events.add("exit");
            }
        };
        MoneyAdsManager.getInstance().login(login);
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        cancelled.transaction = "wechat_login";
        Robolectric.buildActivity(BaseActivity.class).create().get().onResp(cancelled);
        IWxtxCallBack withdraw = new IWxtxCallBack() {
            public void onSuccess(long num, long amount) {
            }

            public void onFail(String msg) {
                events.add("withdraw " + msg);
            }
        };
        WithdrawalResponseListener listener = new WithdrawalResponseListener(RewardManager2.getInstance(), withdraw);
        listener.onError(message("H4027", ""));
        listener.onError(message("H4032", ""));
        listener.onError(message("H4101", ""));
        assertEquals(List.of("login 微信登录失败", "withdraw 您今日提现次数已超上限，请明日再来",
                "withdraw 您今日提现累计金额已超上限", "exit"), events);
    }

    /** Unity hears of a withdrawal without a coins listener, and of an invitee list that failed. */
    @Test
    public void answersReachUnityWithoutACoinsListenerAndOnAFailedList() throws Exception {
        com.galvotor.stump.PkxAudience.initAfter(app);
        RewardManager2 manager = RewardManager2.getInstance();
        manager.coinsChangeListener = null;
        AppPrefs.getInstance(app).setCoins(500);
        AppPrefs.getInstance(app).setNumber(5);
        new WithdrawResponseListener(manager, new IWxtxCallBack() {
            public void onSuccess(long num, long amount) {
                events.add("withdrawn " + num + " " + amount);
            }

            public void onFail(String msg) {
            }
        }).onResponseBody("2");
        assertEquals(300, manager.getCoins());
        assertEquals(3, manager.getNumber());
        MoneyAdsManager.getInstance().queryInviteeList(body -> events.add("invitees " + body));
        GlueTesting.await(() -> events.size() == 2);
        assertEquals(List.of("withdrawn 200 2", "invitees null"), events);
    }

    /** Each price bucket counts its shows, and the csj and other counters each count their own. */
    @Test
    public void showCountersCountPerBucketAndNetwork() throws Exception {
        FunReportSdk.getInstance().init(new FunReportConfig.Builder(app).setToken("t").setAppVersionCode(1).build());
        AdSdkListener listener = new AdSdkListener();
        listener.onAdShow("RewardVideo", "123456789", "csj", 250);
        listener.onAdShow("RewardVideo", "sig_reward", "sig", 250);
        listener.onAdShow("RewardVideo", "sig_reward", "sig", 90);
        assertEquals(2, prefs().getInt("key_show_price_new_200", 0));
        assertEquals(3, prefs().getInt("key_show_price_new_100", 0));
        assertEquals(1, prefs().getInt("key_show_price_new_csj_100", 0));
        assertEquals(2, prefs().getInt("key_show_price_not_csj_100", 0));
        assertEquals(1, prefs().getInt("key_show_price_not_csj_200", 0));
        assertEquals(Double.valueOf(90), com.galvotor.stump.PkxAudience.mAdIdPriceMap.get("sig_reward"));
        // each show is reported with its bucket's count, the first as 1
        JSONArray reported = new JSONArray(app.getSharedPreferences(FunReportSdk.PREFS, 0).getString(FunReportSdk.KEY_EVENTS, "[]"));
        List<String> shows = new ArrayList<>();
        for (int i = 0; i < reported.length(); i++) {
            if (reported.getJSONObject(i).getString("name").startsWith("show_")) {
                shows.add(reported.getJSONObject(i).getString("name"));
            }
        }
        assertEquals(List.of("show_100_1_csj", "show_200_1_csj", "show_100_1_not_csj", "show_200_1_not_csj", "show_100_2_not_csj"), shows);
    }

    /** A behaviour reward stores the new balances and keeps the running withdrawn total. */
    @Test
    public void behaviourRewardKeepsTheWithdrawnTotal() throws Exception {
        AppPrefs.getInstance(app).setTotalAmount(5);
        RewardManager2 manager = RewardManager2.getInstance();
        manager.coinsChangeListener = events::add;
        new CoinsRewardResponseListener(manager).onResponseBody(new JSONObject()
                .put("totalNumber", 30).put("totalAmount", 3).put("bizType", "INVITATION_REWARD").toString());
        assertEquals(5, AppPrefs.getInstance(app).getTotalAmount());
        assertEquals(3, prefs().getInt("key_number", 0));
        assertEquals(30, manager.getCoins());
        assertEquals(7, new JSONObject(events.get(0)).getJSONObject("coinsReward").getInt("actionType"));
    }

    /** A day after the choice, that day's login task completes itself and later days stay locked. */
    @Test
    public void nextDaysTasksUnlockWhenTheDayComes() {
        com.galvotor.stump.PkxAudience.initAfter(app);
        Robolectric.buildActivity(SafeActivity.class).setup();
        String yesterday = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - 86_400_000L));
        Map<String, Object> tasks = new LinkedHashMap<>();
        tasks.put("1_0", task(0, 1, 0));
        tasks.put("2_0", task(0, -1, 1));
        tasks.put("3_0", task(0, -1, 1));
        GameDataStore.gameData.put("account", 100);
        GameDataStore.gameData.put("chosenDay", yesterday);
        GameDataStore.gameData.put("task", tasks);
        GameDataStore.showEntrance();
        Map<?, ?> second = (Map<?, ?>) tasks.get("2_0");
        assertEquals(0, second.get("locked"));
        assertEquals(0, second.get("state"));
        assertEquals(1, second.get("completed"));
        assertEquals(1, ((Map<?, ?>) tasks.get("3_0")).get("locked"));
        assertFalse(GameDataStore.canUnlockDay(2));
        assertTrue(GameDataStore.canUnlockDay(3));
    }

    private static Map<String, Integer> task(int type, int state, int locked) {
        Map<String, Integer> task = new HashMap<>();
        task.put("type", type);
        task.put("state", state);
        task.put("total", 1);
        task.put("completed", 0);
        task.put("reward", 10);
        task.put("locked", locked);
        return task;
    }
}
