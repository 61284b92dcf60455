/*
 * Keeps all game state in the static map gameData. That map holds an Integer "account", a yyyyMMdd
 * string "chosenDay", and "task", a LinkedHashMap whose keys start with a day number and an
 * underscore and whose values are maps of int fields. showEntrance and canUnlockDay count the
 * whole days from chosenDay to the server date and change the "locked", "state" and "completed"
 * fields of the tasks for that day. getTaskList groups tasks by day into ItemPage objects.
 * reportGameData flattens the map to JSON, and saveGameData merges that JSON into
 * SharedPreferences and pushes it to the server.
 */
package com.galvotor.proguard;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.quavavo.fake.view.FakeDailyTaskPage;
import com.quavavo.fake.view.FakeEntranceView;
import com.lorsalin.coin.sdk.LuckyCoinSdk;
import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.Message;
import com.lorsalin.coin.sdk.redpacket.RedPacket;
import com.galvotor.common.tough.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class GameDataStore {
    public static InstallDialog helper;
    public static FakeDailyTaskPage dailyTaskPage;
    public static Map gameData = new HashMap();

    public static int getAccount() {
        // The cast needs "account" to be present as an Integer; a missing key cannot be unboxed.
        return (int) gameData.get("account");
    }

    public static ArrayList<ItemPage> getTaskList() {
        // Iteration follows insertion order, so tasks for one day must be stored next to each
        // other and in ascending day order.
        LinkedHashMap task_arr = (LinkedHashMap) gameData.get("task");
        ArrayList arr = new ArrayList();
        Iterator it = task_arr.keySet().iterator();
        ArrayList<ItemData> itemArr = new ArrayList();
        String exists = "";
        while (it.hasNext()) {
            String key = (String) it.next();
            String day = key.split("_")[0];
            int dayInt = Integer.parseInt(day);
            // exists is a string of the days seen so far, and the test is a substring test on the
            // day's decimal text.
            if (!exists.contains(dayInt + "")) {
                if (itemArr.size() > 0) {
                    // A group is closed when the next day begins, and it is labelled dayInt - 1.
                    // For keys "1_a", "1_b", "2_a", the third key closes a page for day 1 that
                    // holds two items.
                    arr.add(new ItemPage(dayInt - 1, canUnlockDay(dayInt - 1), itemArr));
                }
                exists = PrefKeys.appendKey(exists, dayInt);
                itemArr = new ArrayList();
            }
            Map map = (Map) task_arr.get(key);
            itemArr.add(new ItemData(dayInt,
                    (int) map.get("type"), (int) map.get("state"), (int) map.get("total"), (int) map.get("completed"), (int) map.get("reward"), (int) map.get("locked")));
        }
        // The day of the final group is read from only the last character of exists. At least one
        // task is needed, because with no tasks exists is empty and the substring call fails.
        exists = exists.substring(exists.length() - 1);
        int day = Integer.parseInt(exists);
        arr.add(new ItemPage(day, canUnlockDay(day), itemArr));
        return arr;
    }

    public static void showEntrance() {
        if (!gameData.isEmpty()) {
            String date = (String) gameData.get("chosenDay");
            String serverDate = AppUtils.getServerDate();
            String format = "yyyyMMdd";
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            try {
                Date d1 = sdf.parse(date);
                Date d2 = sdf.parse(serverDate);
                long temp = d2.getTime() - d1.getTime();
                int days = 0;
                if (temp > 0) {
                    // Whole days are counted by integer division, and a server date earlier than
                    // chosenDay leaves days at 0. If the server date is two days after chosenDay,
                    // days is 2, so keys starting with "3" are checked.
                    days = (int) (temp / (1000 * 3600 * 24));
                }
                LinkedHashMap task_arr = (LinkedHashMap) gameData.get("task");
                Iterator it = task_arr.keySet().iterator();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    // This is a prefix match on text, so a target of "1" also matches keys that
                    // begin with "10".
                    if (key.startsWith((days + 1) + "")) {
                        // The first type-0 task that is still at state -1 or 0 is unlocked, marked
                        // completed = 1 and set to state 0, and the scan then stops.
                        if ((int) ((Map) task_arr.get(key)).get("type") == 0 &&
                                (((int) ((Map) task_arr.get(key)).get("state")) == -1 || (int) ((Map) task_arr.get(key)).get("state") == 0)
                        ) {
                            ((Map) task_arr.get(key)).put("locked", 0);
                            ((Map) task_arr.get(key)).put("completed", 1);
                            ((Map) task_arr.get(key)).put("state", 0);
                            break;
                        }
                        // A type-1 task in the same states is only unlocked before the scan stops.
                        // Tasks that match neither case are passed over.
                        if ((int) ((Map) task_arr.get(key)).get("type") == 1 &&
                                (((int) ((Map) task_arr.get(key)).get("state")) == -1 || (int) ((Map) task_arr.get(key)).get("state") == 0)
                        ) {
                            ((Map) task_arr.get(key)).put("locked", 0);
                            break;
                        }
                    }
                }
            } catch (ParseException e) {
            }
        }
        FrameLayout view = (FrameLayout) AppUtils.getCurrentActivity().getWindow().getDecorView();
        // An entrance that is already attached stops the method here, so views are not stacked.
        // The task changes above have still been applied.
        if (view.findViewById(R.id.fake_entrance) != null) {
            return;
        }
        View entrance = null;
        HashMap map = new HashMap();
        // Non-empty game data gets the daily-task page, which is also kept in dailyTaskPage, and
        // the report records "entrance" = "1".
        if (!gameData.isEmpty()) {
            FrameLayout container = (FrameLayout) AppUtils.getCurrentActivity().getWindow().getDecorView();
            FakeDailyTaskPage entranceView = new FakeDailyTaskPage(AppUtils.appContext);
            entranceView.setId(R.id.fake_entrance);
            entranceView.setOnViewClicked(new FakeEntranceCloseListener(container));
            GameDataStore.dailyTaskPage = entranceView;
            entrance = entranceView;
            map.put("entrance", "1");
        }
        // With no game data, the plain entrance view is used and the report records "0".
        if (entrance == null) {
            map.put("entrance", "0");
            FrameLayout container = (FrameLayout) AppUtils.getCurrentActivity().getWindow().getDecorView();
            FakeEntranceView entranceView = new FakeEntranceView(AppUtils.appContext);
            entranceView.setId(R.id.fake_entrance);
            entranceView.setOnViewClicked(new TaskSetupClickListener(container));
            entrance = entranceView;
        }
        // Adding the view to the decor view puts it on top of the whole activity, and bringToFront
        // and requestFocus keep it there and send input to it.
        view.addView(entrance);
        entrance.bringToFront();
        entrance.requestFocus();
        LuckyCoinSdk.getInstance().report("game_1000ShowEntrance", map);
    }

    /**
     * Like showEntrance, this counts days elapsed and sets locked = 0 on tasks whose key starts
     * with that count and whose state is -1 or 0. Note that it uses days here, not days + 1. It
     * returns false when day - 1 <= days: with days = 2, day 3 gives false and day 4 gives true.
     * It returns true if a date fails to parse.
     */
    public static boolean canUnlockDay(int day) {
        String date = (String) gameData.get("chosenDay");
        String serverDate = AppUtils.getServerDate();
        String format = "yyyyMMdd";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        boolean ret = true;
        try {
            Date d1 = sdf.parse(date);
            Date d2 = sdf.parse(serverDate);
            long temp = d2.getTime() - d1.getTime();
            int days = 0;
            if (temp > 0) {
                days = (int) (temp / (1000 * 3600 * 24));
            }
            LinkedHashMap task_arr = (LinkedHashMap) gameData.get("task");
            Iterator it = task_arr.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                if (key.startsWith(days + "")) {
                    if (((int) ((Map) task_arr.get(key)).get("state")) == -1 || (int) ((Map) task_arr.get(key)).get("state") == 0
                    ) {
                        ((Map) task_arr.get(key)).put("locked", 0);
                    }
                }
            }
            if (day - 1 <= days) {
                ret = false;
            }
        } catch (ParseException e) {
        }
        return ret;
    }

    public static void reportGameData() {
        String gameStatus = "";
        try {
            JSONObject object = new JSONObject();
            for (String key : (Set<String>) gameData.keySet()) {
                // Values that are neither Integer nor String are treated as maps of maps. Each
                // inner map becomes a JSONObject under its own key at the top level, not under the
                // outer key, so task entries sit next to "account".
                if (!(gameData.get(key) instanceof Integer) && !(gameData.get(key) instanceof String)) {
                    Map data = (Map) gameData.get(key);
                    for (String key1 : (Set<String>) data.keySet()) {
                        JSONObject temp = new JSONObject();
                        Map value = (Map) data.get(key1);
                        for (String key2 : (Set<String>) value.keySet()) {
                            temp.put(key2, value.get(key2));
                        }
                        object.put(key1, temp);
                    }
                } else {
                    object.put(key, gameData.get(key));
                }
            }
            gameStatus = object.toString();
        } catch (Exception e) {
            e.getMessage();
            gameStatus = "";
        }

        GameDataStore.saveGameData("game_1000", gameStatus);
    }

    public static void saveGameData(String gameId, String gameStatus) {
        String gamesStatus = "";
        try {

            // An empty id or status makes the whole call a no-op.
            if (!TextUtils.isEmpty(gameId) && !TextUtils.isEmpty(gameStatus)) {
                gamesStatus = AppPrefs.getInstance(AppUtils.appContext).getPrefs().getString("key_game_data", "");
                JSONObject object = null;
                if (TextUtils.isEmpty(gamesStatus)) {
                    object = new JSONObject();
                } else {
                    // The saved text is parsed as one JSON object keyed by game id. If it cannot
                    // be parsed, a JSONException skips both the save and the push.
                    object = new JSONObject(gamesStatus);
                }
                // The status is stored as a JSON string value, not as a nested object, and it
                // replaces any earlier entry for the same id.
                object.put(gameId, gameStatus);
                gamesStatus = object.toString();
                SharedPreferences.Editor editor = AppPrefs.getInstance(AppUtils.appContext).getPrefs().edit();
                editor.putString("key_game_data", gamesStatus);
                EditorUtils.apply(editor);
                // The whole merged object is sent, not just this game's entry. The server's reply
                // is read but not acted on.
                RedPacket.pushServerData(gamesStatus, new OnResponseListener() {

                    @Override
                    public void onResponse(Object data) {
                        Integer code = (Integer) data;
                    }

                    @Override
                    public void onResponseBody(String body) {

                    }

                    @Override
                    public void onError(Message error) {

                    }
                });
            }
        } catch (JSONException e) {
        }
    }

}
