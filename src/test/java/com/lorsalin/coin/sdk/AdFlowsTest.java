package com.lorsalin.coin.sdk;

import static com.lorsalin.coin.sdk.CoinTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.galvotor.GlueTesting;
import com.galvotor.proguard.AdSdkInitializer;
import com.lorsalin.coin.sdk.entity.Reward;
import com.lorsalin.coin.sdk.net.Message;
import com.lorsalin.coin.sdk.redpacket.RedPacket;
import com.lorsalin.coin.sdk.redpacket.RedPacketRewardParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;

/**
 * Show an ad, then claim its reward, with the ad SDK started as the login starts
 * it: the forbidden-platform list reaches the glue's AdSdkInitializer, which starts the ad SDK.
 * One claim per show.
 */
@RunWith(RobolectricTestRunner.class)
public class AdFlowsTest {

    private static final String CLAIMS = "api.rewards.example/api/v1/task/reward";

    /** Records the rewards and errors of the shows. */
    static class Shows implements RewardListener {
        final List<Object> results = new ArrayList<>();

        @Override
        public void onRewardResult(Reward reward, String action, RewardManager.AdInfo adInfo) {
            results.add(reward.totalNumber);
        }

        @Override
        public void onAdError(String msg) {
            results.add(msg);
        }

        @Override
        public void onRewardError(Message msg1, RewardManager.AdInfo adInfo) {
            results.add(msg1.messageInfo);
        }

        @Override
        public void onLimit(String msg) {
            results.add(msg);
        }
    }

    private static Activity adsStarted() throws Exception {
        LuckyCoinSdk sdk = CoinTest.start(new LuckyCoinConfig.Builder()
                .setOnForbiddenInitPlatformsListener(new AdSdkInitializer(GlueTesting.newProcess())));
        CoinTest.Recorder<String> login = new CoinTest.Recorder<>();
        sdk.login("host-token", false, login);
        await(login::done);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static RewardManager.RewardOption option(String action) {
        return new RewardManager.RewardOption(action, 0, "COMMON", Collections.singletonList("RewardVideo"), null, null);
    }

    @Test
    public void loadShowThenOneClaimOnClose() throws Exception {
        Activity activity = adsStarted();
        int before = StandInServer.received(CLAIMS).size();
        Shows shows = new Shows();
        RewardManager.get().getReward(activity, option(RewardManager.RewardOption.ACTION_CLOSE), shows);
        await(() -> !shows.results.isEmpty());
        assertEquals(Collections.<Object>singletonList(1L), shows.results);
        assertEquals(before + 1, StandInServer.received(CLAIMS).size());
    }

    @Test
    public void oneClaimPerShowWhetherAtTheShowOrAtTheReward() throws Exception {
        Activity activity = adsStarted();
        Shows shows = new Shows();
        RewardManager.get().getRewardWhenShow(activity, option(RewardManager.RewardOption.ACTION_REWARD), shows);
        await(() -> !shows.results.isEmpty());
        RewardManager.get().getReward(activity, option(RewardManager.RewardOption.ACTION_REWARD), shows);
        await(() -> shows.results.size() == 2);
        Thread.sleep(300);
        CoinTest.await(() -> true);
        assertEquals(Arrays.<Object>asList(1L, 2L), shows.results);
    }

    @Test
    public void cachedHighestPricedAdThroughTheSharedListener() throws Exception {
        Activity activity = adsStarted();
        Shows shows = new Shows();
        RewardManager.get().getRewardMulti(activity, option(RewardManager.RewardOption.ACTION_CLOSE), shows);
        assertEquals(Collections.<Object>singletonList("no ad"), shows.results);
        RewardManager.get().loadAd2(activity, "RewardVideo", 1f, option("CLOSE"), shows, () -> { });
        CoinTest.await(() -> true);
        RewardManager.get().getRewardMulti(activity, option(RewardManager.RewardOption.ACTION_CLOSE), shows);
        await(() -> shows.results.size() == 2);
        assertEquals(1L, shows.results.get(1));
    }

    @Test
    public void aRewardVideoClosedBeforeTheShowDelayIsNotReportedAsEarned() throws Exception {
        Activity activity = adsStarted();
        List<Object> closes = new ArrayList<>();
        Shows shows = new Shows() {
            @Override
            public void onAdClose(RewardManager.AdInfo adInfo, boolean isAwarded, RewardManager.Reason reason) {
                closes.add(isAwarded);
                closes.add(reason);
            }
        };
        RewardManager.get().getReward(activity, new RewardManager.RewardOption(RewardManager.RewardOption.ACTION_SHOW, 15,
                "COMMON", Collections.singletonList("RewardVideo"), null, null), shows);
        await(() -> !closes.isEmpty());
        assertEquals(Arrays.<Object>asList(false, RewardManager.Reason.NOT_ENOUGH_SHOW_REWARD), closes);
    }

    @Test
    public void aShowThatFailsBeforeItStartsEndsInAnError() {
        Shows shows = new Shows();
        AdRewardListener.getInstance().add("p-failed", shows, option(RewardManager.RewardOption.ACTION_CLOSE));
        AdRewardListener.getInstance().onAdError("RewardVideo", "csj", "p-failed", "t-failed", "show failed");
        assertEquals(Collections.<Object>singletonList("show error"), shows.results);
        assertFalse(AdRewardListener.getInstance().sessions.containsKey("p-failed"));
    }

    @Test
    public void redPacketShowClaimsItsTask() throws Exception {
        Activity activity = adsStarted();
        RedPacketRewardParam param = new RedPacketRewardParam();
        param.taskCode = "RP1";
        param.number = 5L;
        Shows shows = new Shows();
        new RedPacket().getReward(activity, new RedPacket.RedPacketOption(param, Collections.singletonList("RewardVideo"), null, null), shows);
        await(() -> !shows.results.isEmpty());
        assertEquals(Collections.<Object>singletonList(5L), shows.results);
    }
}
