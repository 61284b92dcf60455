/*
 * Receives the game configuration response and stores the raw text under "key_game_data" before
 * parsing it. The "game_1000" object is then split into two parts. Keys containing "_" are task
 * groups, each turned into a map of int values. Other keys are copied unchanged into
 * GameDataStore.gameData. All task groups are finally stored together under "task".
 */
package com.galvotor.proguard;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.Message;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏配置响应侦听器
 */
public class GameConfigResponseListener implements OnResponseListener {

    @Override
    public void onResponse(Object obj) {
        String resp = (String) obj;
        // An empty response returns before anything is saved.
        if (TextUtils.isEmpty(resp)) {
            return;
        }
        // 保存游戏配置
        SharedPreferences.Editor editor = AppPrefs.getInstance(AppUtils.appContext).getPrefs().edit();
        editor.putString("key_game_data", resp);
        EditorUtils.commit(editor);
        // 解析游戏配置
        try {
            JSONObject configObj = new JSONObject(resp);
            if (configObj.length() < 1) {
                return;
            }
            String game1000Config = configObj.optString("game_1000");
            if (TextUtils.isEmpty(game1000Config)) {
                return;
            }

            JSONObject game1000Obj = new JSONObject(game1000Config);
            // LinkedHashMap keeps the tasks in the order the JSON iterator returns them.
            final Map<String, Object> taskMap = new LinkedHashMap<>();
            Iterator<String> keys = game1000Obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // For example, {"account":5,"1_0":{"type":0}} stores account=5 in gameData and
                // adds task "1_0" with {"type":0}.
                if (key.contains("_")) {
                    // 任务分组
                    Map<String, Object> groupMap = new HashMap<>();
                    // If the value is not an object, getJSONObject throws; the catch then leaves
                    // earlier keys written to gameData, and "task" is not updated.
                    JSONObject groupObj = game1000Obj.getJSONObject(key);
                    Iterator<String> groupKeys = groupObj.keys();
                    while (groupKeys.hasNext()) {
                        String groupKey = groupKeys.next();
                        // optInt turns values that are missing or not numeric into 0.
                        groupMap.put(groupKey, groupObj.optInt(groupKey));
                    }
                    taskMap.put(key, groupMap);
                } else {
                    // 游戏配置参数
                    GameDataStore.gameData.put(key, game1000Obj.get(key));
                }
            }
            // 任务设置配置
            GameDataStore.gameData.put("task", taskMap);
        } catch (JSONException e) {
            // ignore
        }
    }

    @Override
    public void onError(Message message) {
        String msg = message.messageInfo;
    }

    @Override
    public void onResponseBody(String s) {

    }

}
