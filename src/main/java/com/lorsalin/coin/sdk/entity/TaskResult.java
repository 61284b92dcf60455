/*
 * Top-level task response that hands the user object to User.fromJson and the daily object to
 * DailyTask.fromJson.
 */
package com.lorsalin.coin.sdk.entity;

import org.json.JSONObject;

public class TaskResult {

    /**
     * 服务器时间戳，当前默认东八区，单位毫秒
      */
    public long serverTime;

    /**
     * 用户信息，首次请求的时候返回，如果userId没有传空的话则没有
     */
    public User user;

    /**
     * 分组任务
     */
    public DailyTask daily;

    public static TaskResult fromJson(JSONObject jsonObject) {
        TaskResult result = new TaskResult();
        JSONObject juser = jsonObject.optJSONObject("user");
        // user and daily stay null whenever their key is missing or not a JSON object, so callers
        // must check them.
        if (juser != null) {
            result.user = User.fromJson(juser);
        }
        JSONObject jdaily = jsonObject.optJSONObject("daily");
        if (jdaily != null) {
            result.daily = DailyTask.fromJson(jdaily);
        }
        return result;
    }
}
