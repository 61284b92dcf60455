package com.lorsalin.coin.sdk.redpacket;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The daily sign-in state: the sign-in days and the ad views today's sign-in needs.
 */
public class SignTaskResult {

    public List<SignTask> tasks;

    public int needViewAdCount;

    public int alreadyViewAdCount;

    public int canCompletedCount;

    public boolean todayAlreadyClockIn;

    public static SignTaskResult fromJson(JSONObject jsonObject) {
        SignTaskResult result = new SignTaskResult();
        result.needViewAdCount = jsonObject.optInt("needViewAdCount");
        result.alreadyViewAdCount = jsonObject.optInt("alreadyViewAdCount");
        result.canCompletedCount = jsonObject.optInt("canCompletedCount");
        result.todayAlreadyClockIn = jsonObject.optBoolean("todayAlreadyClockIn");
        List<SignTask> tasks = new ArrayList<>();
        JSONArray array = jsonObject.optJSONArray("tasks");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject task = array.optJSONObject(i);
            if (task != null) {
                tasks.add(SignTask.fromJson(task));
            }
        }
        result.tasks = tasks;
        return result;
    }

    /** One sign-in day. */
    public static class SignTask {

        public int day;

        public String title;

        public String amountDesc;

        public int needClockInDays;

        public int alreadyClockInDays;

        public static SignTask fromJson(JSONObject jsonObject) {
            SignTask task = new SignTask();
            task.day = jsonObject.optInt("day");
            task.title = jsonObject.optString("title");
            task.amountDesc = jsonObject.optString("amountDesc");
            task.needClockInDays = jsonObject.optInt("needClockInDays");
            task.alreadyClockInDays = jsonObject.optInt("alreadyClockInDays");
            return task;
        }
    }
}
