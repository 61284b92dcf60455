package com.quavavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.galvotor.GlueTesting;
import com.galvotor.SafeActivity;
import com.galvotor.common.tough.R;
import com.galvotor.proguard.AppPrefs;
import com.galvotor.stump.PkxAudience;
import com.lorsalin.coin.sdk.LuckyCoinSdk;
import com.milavia.ad.sdk.FunAdSdk;
import com.milavia.ad.sdk.internal.api.ripper.RippedAd;
import com.quavavo.listeners.FullscreenAdEventCallback;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The facade's jobs, called as Unity calls them, with the ad SDK and coin server stand-ins behind. */
@RunWith(RobolectricTestRunner.class)
public class MoneyAdsManagerTest {

    private Application app;
    private Activity unity;
    private MoneyAdsManager ads;
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = GlueTesting.newProcess();
        PkxAudience.initAfter(app);
        unity = Robolectric.buildActivity(SafeActivity.class).setup().get();
        ads = MoneyAdsManager.getInstance();
        ads.init(unity);
        ads.setCoinsChangeListener(events::add);
        ads.setVideoListener(new IVideoAdListener() {
            public void onStart() {
            }

            public void onClose(String data) {
                events.add("video closed");
            }

            public void onSuccess() {
                events.add("video rewarded");
            }

            public void onError(String data) {
                events.add("video error " + data);
            }
        });
        GlueTesting.logIn(new ILoginCallBack() {
            public void onSuccess(String avatar, String name, int coins, int cash) {
                events.add("login " + name);
            }

            public void onFail(String msg) {
                events.add("login failed " + msg);
            }

            public void onReLogin(String code) {
            }

            public void onExit() {
            }
        });
        GlueTesting.await(() -> events.stream().anyMatch(e -> e.startsWith("login ")));
        ads.loadAds();
        GlueTesting.await(() -> FunAdSdk.getAdFactory().isAdReady("RewardVideo"));
        events.clear();
    }

    private ViewGroup decor() {
        return (ViewGroup) unity.getWindow().getDecorView();
    }

    /** After the WeChat login, a coin video's reward comes back as the coins claimed. */
    @Test
    public void loginThenCoinVideoRewardsCoins() throws Exception {
        assertFalse(AppPrefs.getInstance(app).getToken().isEmpty());
        ads.playRewardedVideo(2);
        GlueTesting.await(() -> events.stream().anyMatch(e -> e.contains("coinsReward")));
        assertTrue(events.contains("video rewarded"));
        assertTrue(events.contains("video closed"));
        JSONObject reward = new JSONObject(events.get(events.size() - 1)).getJSONObject("coinsReward");
        assertEquals(reward.getInt("totalNumber"), AppPrefs.getInstance(app).getPrefs().getInt("key_coins", -1));
    }

    /** The account refresh stores the server's balances and the red-packet user's level. */
    @Test
    public void accountRefreshStoresTheBalances() throws Exception {
        AppPrefs.getInstance(app).setCoins(-5);
        ads.queryUserInfo();
        GlueTesting.await(() -> AppPrefs.getInstance(app).getPrefs().getInt("key_coins", -5) >= 0 && ads.getUserLevel() >= 1);
    }

    /** Reward type 3 merges the coin and red-packet halves; type 1 sends the red packet alone. */
    @Test
    public void rewardTypesSendTheirHalves() throws Exception {
        ads.playRewardedVideo(3);
        GlueTesting.await(() -> events.stream().anyMatch(e -> e.contains("coinsReward") && e.contains("redReward")));
        events.clear();
        ads.requestRewardAd(false);
        GlueTesting.await(() -> FunAdSdk.getAdFactory().isAdReady("RewardVideo"));
        ads.playRewardedVideo(1);
        GlueTesting.await(() -> events.stream().anyMatch(e -> e.contains("redReward")));
        assertFalse(events.stream().anyMatch(e -> e.contains("coinsReward")));
    }

    /** The reward groups: each show moves its group's index on; a new day starts group 0 and the price sum anew. */
    @Test
    public void rewardShowsRotateTheGroupAndResetOnANewDay() throws Exception {
        SharedPreferences prefs = AppPrefs.getInstance(app).getPrefs();
        prefs.edit().putString("key_group_user", "0_2").putString("key_date_count", "0_5")
                .putString("key_total_price", "900").putInt("key_group_index_0", 1).commit();
        ads.parseGroupSids("{\"0\":[\"RewardVideo\",\"RewardVideo\"],\"1\":[\"RewardVideo\"],\"2\":[\"RewardVideo\"],\"3\":[\"RewardVideo\"]}");
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        for (int show = 1; show <= 2; show++) {
            events.clear();
            ads.requestRewardAd(false);
            GlueTesting.await(() -> FunAdSdk.getAdFactory().isAdReady("RewardVideo"));
            ads.playRewardedVideo(0);
            GlueTesting.await(() -> events.contains("video closed"));
            assertEquals(today + "_0", prefs.getString("key_group_user", ""));
            assertEquals(today + "_" + show, prefs.getString("key_date_count", ""));
            assertEquals(show % 2, prefs.getInt("key_group_index_0", -1));
        }
        // the new day dropped the 900 of before: the sum is this day's two shows of the best ad
        assertEquals(2 * PkxAudience.mAdIdPriceMap.get("gm_reward_video"), Double.parseDouble(prefs.getString("key_total_price", "")), 0.001);
    }

    /** The reward groups choose the reward ad: the sid at the user's group and index; group 0's first on a new day. */
    @Test
    public void rewardAdIsTheGroupsSidAtItsIndex() {
        SharedPreferences prefs = AppPrefs.getInstance(app).getPrefs();
        ads.parseGroupSids("{\"0\":[\"RewardVideo\",\"Interstitial\"],\"1\":[\"FullscreenVideo\"]}");
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        prefs.edit().putString("key_group_user", today + "_0").putInt("key_group_index_0", 1).commit();
        ads.requestRewardAd(false);
        assertEquals("Interstitial", ads.rewardSlot.getSid());
        prefs.edit().putString("key_group_user", today + "_1").commit();
        ads.requestRewardAd(false);
        assertEquals("FullscreenVideo", ads.rewardSlot.getSid());
        prefs.edit().putString("key_group_user", "0_1").commit();
        ads.requestRewardAd(false);
        assertEquals("RewardVideo", ads.rewardSlot.getSid());
    }

    /** A sign-in reaches Unity with the day's tasks; the service contact is kept. */
    @Test
    public void signInAndServiceContact() throws Exception {
        ads.setSignTasksListener((need, done, can, signedToday, tasks) -> events.add("tasks " + signedToday + " " + tasks));
        ads.doSign(signed -> events.add("signed " + signed));
        GlueTesting.await(() -> events.contains("signed true") && events.stream().anyMatch(e -> e.startsWith("tasks true")));
        assertTrue(events.stream().anyMatch(e -> e.contains("\"day\":1")));
        ads.getCustomerService("DEFAULT");
        GlueTesting.await(() -> !ads.getCustomerService("DEFAULT").isEmpty());
        ads.getCustomerService("OUT");
        GlueTesting.await(() -> !ads.getCustomerService("OUT").isEmpty());
        assertTrue(ads.getCustomerService("OUT").contains("OUT"));
        assertTrue(ads.getCustomerService("DEFAULT").contains("DEFAULT"));
    }

    /** The invitee list reaches Unity as the coin server's JSON; an invitation reward as action 7. */
    @Test
    public void inviteeListAndInvitationRewardReachUnity() throws Exception {
        ads.queryInviteeList(body -> events.add("invitees " + body));
        GlueTesting.await(() -> events.stream().anyMatch(e -> e.startsWith("invitees ")));
        String body = events.stream().filter(e -> e.startsWith("invitees ")).findFirst().get().substring(9);
        assertEquals(0, new JSONObject(body).getJSONArray("detailList").length());
        ads.getBehaviorReward(null, 0, "INVITATION_REWARD", "invitee-1");
        GlueTesting.await(() -> events.stream().anyMatch(e -> e.contains("coinsReward")));
        String reward = events.stream().filter(e -> e.contains("coinsReward")).findFirst().get();
        assertEquals(7, new JSONObject(reward).getJSONObject("coinsReward").getInt("actionType"));
    }

    /** The "1000" ad task's video reaches its own listener, not the coin claim. */
    @Test
    public void adTaskVideoCountsForTheTask() throws Exception {
        ads.setFakeAdListener(new IVideoAdListener() {
            public void onStart() {
            }

            public void onClose(String data) {
            }

            public void onSuccess() {
                events.add("task counted");
            }

            public void onError(String data) {
            }
        });
        ads.playRewardedVideo(4);
        GlueTesting.await(() -> events.contains("task counted"));
        assertFalse(events.stream().anyMatch(e -> e.contains("Reward\"")));
    }

    /** A fullscreen video's events reach Unity, then the flow ends. */
    @Test
    public void fullscreenVideoPassesItsEventsOn() throws Exception {
        ads.setFullscreenAdCallback(new FullscreenAdEventCallback() {
            public void onAdShow(String id, String module, String adSource, String page, String source) {
                events.add("show " + id);
            }

            public void onAdShowWithRipper(String id, RippedAd rippedAd) {
            }

            public void onAdClicked(String id, String module, String adSource, String page, String source) {
            }

            public void onAdClose(String id, String module, String adSource, double amount, boolean isReward) {
                events.add("close " + id);
            }

            public void onAdError(String id) {
                events.add("error " + id);
            }
        });
        ads.setFlowCompleteListener(() -> events.add("flow complete"));
        GlueTesting.await(() -> FunAdSdk.getAdFactory().isAdReady("FullscreenVideo"));
        ads.showFullScreenVideo();
        GlueTesting.await(() -> events.contains("flow complete"));
        assertTrue(events.contains("show FullscreenVideo"));
        assertTrue(events.contains("{\"actionType\":5}"));
        assertTrue(events.contains("close FullscreenVideo"));
    }

    /** The banner and the native ad show in their containers at the bottom. */
    @Test
    public void bannerAndNativeAdsShowAtTheBottom() throws Exception {
        GlueTesting.await(() -> FunAdSdk.getAdFactory().isAdReady("Banner") && FunAdSdk.getAdFactory().isAdReady("Native"));
        ads.showBanner();
        ads.showHbNativeAd();
        GlueTesting.await(() -> decor().findViewById(R.id.banner_adview_container) != null
                && decor().findViewById(R.id.hb_native_adview_container) != null);
        assertTrue(((ViewGroup) decor().findViewById(R.id.banner_adview_container)).getChildCount() > 0);
    }

    /** The reward notification runs in the foreground and opens the Unity activity. */
    @Test
    public void rewardNotificationOpensTheMainScreen() {
        NotificationService service = Robolectric.buildService(NotificationService.class).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SafeActivity.class.getName(), open.getComponent().getClassName());
    }

    /** A permission Unity asks for, once granted, tells the coin SDK (its device ids are fetched again). */
    @Test
    public void grantedPermissionReachesTheCoinSdk() {
        LuckyCoinSdk.getInstance().isPermissionGranted = false;
        ArrayList<String> calendar = new ArrayList<>(Collections.singletonList(Manifest.permission.READ_CALENDAR));
        ads.requestPermission(calendar);
        shadowOf(unity).grantPermissions(Manifest.permission.READ_CALENDAR);
        unity.onRequestPermissionsResult(shadowOf(unity).getLastRequestedPermission().requestCode,
                calendar.toArray(new String[0]), new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(LuckyCoinSdk.getInstance().isPermissionGranted);
    }

    /** The options list and items, a withdrawal of the balance, and the record it leaves. */
    @Test
    public void withdrawalsTakeTheBalanceAndLeaveARecord() throws Exception {
        ads.playRewardedVideo(2);
        GlueTesting.await(() -> events.stream().anyMatch(e -> e.contains("coinsReward")));
        ads.getTaskList((canTx, json) -> events.add("options " + canTx + " " + json));
        GlueTesting.await(() -> events.stream().anyMatch(e -> e.startsWith("options true")));
        ads.getWithdrawItems(body -> events.add("items " + body));
        GlueTesting.await(() -> events.stream().anyMatch(e -> e.startsWith("items ")));
        String items = events.stream().filter(e -> e.startsWith("items ")).findFirst().get().substring(6);
        assertTrue(new JSONArray(items).getJSONObject(0).getString("code").startsWith("w"));
        ads.withdrawApply(1L, null, new IWxtxCallBack() {
            public void onSuccess(long num, long amount) {
                events.add("withdrawn " + amount);
            }

            public void onFail(String msg) {
                events.add("refused " + msg);
            }
        });
        GlueTesting.await(() -> events.contains("withdrawn 1"));
        ads.getTxRecord(json -> events.add("records " + json));
        GlueTesting.await(() -> events.stream().anyMatch(e -> e.startsWith("records ")));
        String records = events.stream().filter(e -> e.startsWith("records ")).findFirst().get().substring(8);
        assertEquals(1, new JSONArray(records).getJSONObject(0).getInt("amount"));
    }
}
