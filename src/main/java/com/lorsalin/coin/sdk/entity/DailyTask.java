/*
 * Groups a named list of tasks parsed from JSON, handing each element of the tasks array to
 * Task.fromJson in array order.
 */
package com.lorsalin.coin.sdk.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailyTask {
    /**
     * 任务分组名，如"每日任务"
     */
    public String groupName;

    /**
     * 任务列表
     */
    public List<Task> tasks;

    public static  DailyTask fromJson(JSONObject jsonObject) {
        DailyTask task = new DailyTask();
        task.groupName = jsonObject.optString("groupName");
        JSONArray jtasks = jsonObject.optJSONArray("tasks");
        List<Task> list = new ArrayList<>();
        // A missing or non-array tasks key yields an empty list, so tasks is never null after
        // fromJson.
        if (jtasks != null) {
            for (int i = 0, size = jtasks.length(); i < size; i++) {
                JSONObject jtask = jtasks.optJSONObject(i);
                Task t = Task.fromJson(jtask);
                list.add(t);
            }
        }
        task.tasks = list;
        return task;
    }
}
