/*
 * Parses one task together with its reward schedule. Task.fromJson reads the scalar fields,
 * collects the state array and splits timing at commas. It then builds one CashReward for each
 * rewardList element and pairs element i with state[i] and the i-th time point.
 */
package com.lorsalin.coin.sdk.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Task {

    /**
     * 任务码
     */
    public String taskCode;
    /**
     * 最大值, 每日最多做多少次
     */
    public int maxTimes;

    /**
     * 已经完成
     */
    public int currTimes;

    /**
     * 任务名称，如打开时领金币
     */
    public String name;

    /**
     * 倍率，如 2.2表示2.2倍奖励
     */
    public double rate;

    public List<CashReward> rewardList;

    /**
     * 定义当日是否能隐藏 0不可隐藏 1可隐藏
     */
    public int isDailyHide;

    /**
     * 奖励状态 0:未完成，不可领取，1：已完成，可领取 2：已领完 3：已过期
     */
    public int rewardStatus;

    /**
     * 各奖励的时间点，以逗号分隔
     */
    public String timing;

    public List<Integer> state;

    public static class CashReward {
        public long redAmount;
        public long goldAmount;
        /**
         * 0:未开始 1：倒计时 2：可领取 3：已完成 4：已过期
         */
        public int state;
        /**
         * 奖励的时间点
         */
        public String timePoint;

        /**
         * Only the two amounts come from the element's JSON; state and timePoint are filled in
         * afterwards by Task.fromJson.
         */
        public static CashReward fromJson(JSONObject jsonObject) {
            CashReward reward = new CashReward();
            reward.redAmount = jsonObject.optLong("redAmount");
            reward.goldAmount = jsonObject.optLong("goldAmount");
            return reward;
        }
    }

    public static Task fromJson(JSONObject jsonObject) {
        Task task = new Task();
        task.taskCode = jsonObject.optString("taskCode");
        task.maxTimes = jsonObject.optInt("maxTimes");
        task.currTimes = jsonObject.optInt("currTimes");
        task.name = jsonObject.optString("name");
        // optDouble gives NaN, not 0, when rate is missing.
        task.rate = jsonObject.optDouble("rate");
        task.isDailyHide = jsonObject.optInt("isDailyHide");
        task.rewardStatus = jsonObject.optInt("rewardStatus");
        task.timing = jsonObject.optString("timing");
        List<Integer> state = new ArrayList<>();
        JSONArray jstate = jsonObject.optJSONArray("state");
        if (jstate != null) {
            for (int i = 0, size = jstate.length(); i < size; i++) {
                // Non-numeric entries become 0 through optInt.
                int c = jstate.optInt(i);
                state.add(c);
            }
        }
        task.state = state;
        // optString never yields null, so split always has a string to work on. With timing
        // missing, it yields a single empty element.
        String[] timeStrs = task.timing.split(",");
        List<CashReward> clist = new ArrayList<>();
        JSONArray jcashRewardList = jsonObject.optJSONArray("rewardList");
        if (jcashRewardList != null) {
            for (int i = 0, size = jcashRewardList.length(); i < size; i++) {
                JSONObject jobj = jcashRewardList.optJSONObject(i);
                CashReward cs = CashReward.fromJson(jobj);
                // If state or timing has fewer entries than rewardList, the lookup throws, the
                // stack trace is printed and the reward keeps state 0. Because state is set first,
                // a missing state entry also leaves timePoint null. For example, timing
                // 08:00,12:00 with state [1,2] and three rewards gives the third reward state 0
                // and no time point.
                try {
                    cs.state = task.state.get(i);
                    cs.timePoint = timeStrs[i];
                }catch (Exception e){
                    e.printStackTrace();
                }
                clist.add(cs);

            }
        }
        task.rewardList = clist;
        return task;
    }


}
