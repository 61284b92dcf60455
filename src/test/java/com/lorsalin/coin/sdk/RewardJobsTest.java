package com.lorsalin.coin.sdk;

import static com.lorsalin.coin.sdk.CoinTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;

import com.lorsalin.coin.sdk.entity.BehaviorReward;
import com.lorsalin.coin.sdk.entity.Reward;
import com.lorsalin.coin.sdk.entity.RewardParam;
import com.lorsalin.coin.sdk.entity.TaskResult;
import com.lorsalin.coin.sdk.entity.WithdrawalItemsResult;
import com.lorsalin.coin.sdk.entity.WithdrawalRecord;
import com.lorsalin.coin.sdk.entity.WithdrawalResult;
import com.lorsalin.coin.sdk.net.CommonRequest;
import com.lorsalin.coin.sdk.net.Message;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;

/** Reward claims, tasks and withdrawals, with the server's error codes. */
@RunWith(RobolectricTestRunner.class)
public class RewardJobsTest {

    private static Reward claim(LuckyCoinSdk sdk, RewardParam param) throws Exception {
        CoinTest.Recorder<Reward> reward = new CoinTest.Recorder<>();
        sdk.getReward(param, reward);
        return await(reward).result;
    }

    @Test
    public void claimSendsEveryFieldOfTheParamWithItsChecksum() throws Exception {
        LuckyCoinSdk sdk = CoinTest.loggedIn();
        RewardParam.GameRewardParam param = new RewardParam.GameRewardParam();
        param.taskCode = "D20001";
        param.actionType = 3;
        param.op = 0.25;
        Reward reward = claim(sdk, param);
        assertEquals(1, reward.totalNumber);
        List<StandInServer.Request> sent = StandInServer.received("api.rewards.example/api/v1/task/reward");
        JSONObject body = new JSONObject(sent.get(sent.size() - 1).text());
        assertEquals(1, body.getInt("ptype"));
        assertEquals(3, body.getInt("actionType"));
        assertEquals("D20001", body.getString("taskCode"));
        assertEquals(param.getBcs(), body.getLong("bcs"));
        assertTrue(sdk.getRecentlyServerTime() > 0);
    }

    @Test
    public void pendingCaptchaIsShownOnceInsteadOfAClaim() throws Exception {
        LuckyCoinSdk sdk = CoinTest.loggedIn();
        SdkPreferenceStore.get().prefs.edit().putBoolean("lck_rvndcapa", true).apply();
        int before = StandInServer.received("api.rewards.example/api/v1/task/reward").size();
        sdk.getReward(new RewardParam(), new CoinTest.Recorder<>());
        assertEquals(Captcha.CaptchaActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, claim(sdk, new RewardParam()).number);
        assertEquals(before + 1, StandInServer.received("api.rewards.example/api/v1/task/reward").size());
    }

    @Test
    public void refusalForAllSourcesStopsLaterShowsUntilAClaimPasses() throws Exception {
        LuckyCoinSdk sdk = CoinTest.loggedIn();
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        CoinTest.Recorder<Reward> refused = new CoinTest.Recorder<>();
        sdk.getReward(new RewardParam(), refused);
        Message message = await(refused).error;
        assertTrue(message.isForbidden());
        assertEquals(Message.SUB_CODE_FORBIDDEN_ALL, sdk.getForbiddenAllServerMessage().subCode);
        List<String> limits = new ArrayList<>();
        RewardManager.get().getReward(Robolectric.buildActivity(Activity.class).setup().get(),
                new RewardManager.RewardOption("CLOSE", 0, null, Collections.singletonList("sid"), null, null),
                new LimitListener(limits));
        assertEquals(Collections.singletonList("rewards are closed on this device"), limits);

        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.ADB_ENABLED, 0);
        claim(sdk, new RewardParam());
        assertNull(sdk.getForbiddenAllServerMessage());
    }

    @Test
    public void statusWithoutEnvelopeBecomesTheErrorCode() throws Exception {
        CoinTest.loggedIn();
        CoinTest.Recorder<Boolean> missing = new CoinTest.Recorder<>();
        new CommonRequest(UrlHelper.buildRequestUrl("https://api.rewards.example/api/v9/none"), new JSONObject(),
                new ListenerAdapter(missing)).get();
        assertEquals(404, await(missing).error.code);
        assertFalse(missing.error.isSuccess());
    }

    @Test
    public void withdrawalIsRefusedPastTheBalance() throws Exception {
        LuckyCoinSdk sdk = CoinTest.loggedIn();
        claim(sdk, new RewardParam());
        claim(sdk, new RewardParam());
        CoinTest.Recorder<WithdrawalItemsResult> items = new CoinTest.Recorder<>();
        sdk.queryWithdrawalItems(items);
        assertEquals("w2", await(items).result.amountList.get(0).code);

        CoinTest.Recorder<Boolean> tooMuch = new CoinTest.Recorder<>();
        sdk.withdrawal("w3", 1, tooMuch);
        assertEquals("H4301", await(tooMuch).error.messageInfo);
        CoinTest.Recorder<Boolean> done = new CoinTest.Recorder<>();
        sdk.withdrawal("w2", 1, done);
        assertTrue(await(done).result);
        CoinTest.Recorder<List<WithdrawalRecord>> records = new CoinTest.Recorder<>();
        sdk.queryWithdrawalRecord(records);
        assertEquals(2, await(records).result.get(0).amount);
        CoinTest.Recorder<WithdrawalResult> apply = new CoinTest.Recorder<>();
        sdk.withdrawalApply(1L, 2, null, apply);
        assertEquals("H4301", await(apply).error.messageInfo);
    }

    @Test
    public void taskListAndBehaviourReward() throws Exception {
        LuckyCoinSdk sdk = CoinTest.loggedIn();
        CoinTest.Recorder<BehaviorReward> behaviour = new CoinTest.Recorder<>();
        sdk.getBehaviorReward(String.valueOf(sdk.getUserId()), "share", 3, null, null, behaviour);
        assertEquals(3, await(behaviour).result.totalNumber);
        CoinTest.Recorder<TaskResult> tasks = new CoinTest.Recorder<>();
        sdk.queryTaskList(tasks);
        assertEquals(3, await(tasks).result.user.number);
    }

    /** Only records onLimit. */
    static class LimitListener implements RewardListener {
        final List<String> limits;

        LimitListener(List<String> limits) {
            this.limits = limits;
        }

        @Override
        public void onRewardResult(Reward reward, String action, RewardManager.AdInfo adInfo) {
        }

        @Override
        public void onAdError(String msg) {
        }

        @Override
        public void onRewardError(Message msg1, RewardManager.AdInfo adInfo) {
        }

        @Override
        public void onLimit(String msg) {
            limits.add(msg);
        }
    }
}
