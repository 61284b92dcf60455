package com.lorsalin.coin.sdk.redpacket;

import static com.lorsalin.coin.sdk.CoinTest.await;
import static com.lorsalin.coin.sdk.CoinTest.recorder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorsalin.coin.sdk.CoinTest;
import com.lorsalin.coin.sdk.LuckyCoinSdk;
import com.lorsalin.coin.sdk.entity.TaskResult;
import com.lorsalin.coin.sdk.entity.WithdrawalItem;
import com.lorsalin.coin.sdk.listeners.OnResponseListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Red-packet account, tasks, sign-in, broadcasts, game data and small withdrawals. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    private static RedPacketReward taskReward(String taskCode, long number) throws Exception {
        RedPacketRewardParam param = new RedPacketRewardParam();
        param.taskCode = taskCode;
        param.number = number;
        OnResponseListener<RedPacketReward> reward = recorder();
        RedPacket.getReward(param, reward);
        return await(reward);
    }

    @Test
    public void accountTasksRewardsAndLevel() throws Exception {
        LuckyCoinSdk sdk = CoinTest.loggedIn();
        OnResponseListener<RedPacketUser> user = recorder();
        RedPacket.queryUser(user);
        assertEquals(sdk.getUserId(), await(user).userId);
        assertEquals(2, taskReward("T1", 2).totalNumber);
        OnResponseListener<Long> claimed = recorder();
        RedPacket.queryReward("T1", claimed);
        assertEquals(Long.valueOf(2), await(claimed));
        OnResponseListener<TaskResult> tasks = recorder();
        RedPacket.queryTaskList(tasks);
        assertEquals(2, await(tasks).user.number);
        OnResponseListener<RedPacketLevelResult> level = recorder();
        RedPacket.addExp(level);
        assertTrue(await(level).success);
    }

    @Test
    public void signInOncePerDayAndItsRewardOnce() throws Exception {
        CoinTest.loggedIn();
        OnResponseListener<Boolean> sign = recorder();
        RedPacket.doSign(sign);
        assertTrue(await(sign));
        OnResponseListener<Boolean> again = recorder();
        RedPacket.doSign(again);
        assertEquals("H4601", CoinTest.error(again).messageInfo);
        OnResponseListener<SignTaskResult> state = recorder();
        RedPacket.querySignTask(state);
        assertTrue(await(state).todayAlreadyClockIn);
        assertEquals(1, await(state).tasks.get(0).alreadyClockInDays);
        OnResponseListener<RedPacketReward> reward = recorder();
        RedPacket.getSignReward(1, reward);
        assertEquals(1, await(reward).number);
        OnResponseListener<RedPacketReward> twice = recorder();
        RedPacket.getSignReward(1, twice);
        assertEquals("H4602", CoinTest.error(twice).messageInfo);
    }

    @Test
    public void gameDataIsKeptOnTheServer() throws Exception {
        CoinTest.loggedIn();
        OnResponseListener<Integer> push = recorder();
        RedPacket.pushServerData("{\"g1\":2}", push);
        assertEquals(Integer.valueOf(1), await(push));
        OnResponseListener<String> data = recorder();
        RedPacket.queryServerData(data);
        assertEquals("{\"g1\":2}", await(data));
    }

    @Test
    public void smallWithdrawalThenBroadcastAndRanking() throws Exception {
        LuckyCoinSdk sdk = CoinTest.loggedIn();
        taskReward("T2", 150);
        OnResponseListener<Double> raffle = recorder();
        RedPacket.querySmallRaffleAmount(raffle);
        assertEquals(1.5, await(raffle), 0);
        OnResponseListener<List<WithdrawalItem>> items = recorder();
        RedPacket.queryWithdrawalItems(items);
        assertEquals(150, await(items).get(0).amount);
        OnResponseListener<SmallWithdrawalConfig> config = recorder();
        RedPacket.querySmallWithdrawalConfig(config);
        assertEquals(150, await(config).amount);
        OnResponseListener<SmallWithdrawalResult> withdrawal = recorder();
        RedPacket.smallWithdrawal(withdrawal);
        assertTrue(await(withdrawal).success);
        OnResponseListener<Boolean> empty = recorder();
        RedPacket.smallRaffleWithdrawal(empty);
        assertEquals("H4301", CoinTest.error(empty).messageInfo);

        OnResponseListener<List<Broadcast>> broadcasts = recorder();
        RedPacket.queryBroadcasts(broadcasts);
        assertFalse(await(broadcasts).isEmpty());
        OnResponseListener<List<Ranking>> ranking = recorder();
        RedPacket.queryRanking(100, ranking);
        assertFalse(await(ranking).isEmpty());
        assertTrue(sdk.getUserId() != 0);
    }
}
