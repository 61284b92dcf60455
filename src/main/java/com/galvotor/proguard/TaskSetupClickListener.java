/*
 * Handles the click that chooses a task plan. The fake entrance view is removed first; if it is
 * missing, nothing else happens. A day of 3 or 7 reports the choice and seeds
 * GameDataStore.gameData with account, token, date and a fixed task table. That data is then
 * reported, and the entrance is shown. Any other day only fires the manager's no-parameter
 * callback with code 4.
 */
package com.galvotor.proguard;

import android.view.View;
import android.widget.FrameLayout;

import com.quavavo.MoneyAdsManager;
import com.quavavo.listeners.OnViewClickListener;
import com.lorsalin.coin.sdk.LuckyCoinSdk;
import com.galvotor.common.tough.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 任务设置点击侦听器
 */
public class TaskSetupClickListener implements OnViewClickListener {

    public final FrameLayout container;

    public TaskSetupClickListener(FrameLayout container) {
        this.container = container;
    }

    @Override
    public void onClick(int day) {
        View fakeEntrance = container.findViewById(R.id.fake_entrance);
        if (fakeEntrance == null) {
            return;
        }
        container.removeView(fakeEntrance);

        if (day == 3 || day == 7) {
            // 上报
            HashMap<String, Object> params = new HashMap<>();
            params.put("day", day);
            LuckyCoinSdk.getInstance().report("game_1000ChooseType", params);
            // These fields must be written before reportGameData runs, because that call follows
            // the table setup.
            GameDataStore.gameData.put("account", 100);
            GameDataStore.gameData.put("token", sdk.core.io.SdkEntry.getTK(AppUtils.appContext));
            GameDataStore.gameData.put("chosenDay", AppUtils.getServerDate());
            final Map<String, Object> taskMap = new LinkedHashMap<>();

            // 任务配置
            int[][] task3_4 = {
                    {1, 0, 0, 0, 1, 1, 150, 0},
                    {1, 1, 1, -1, 1, 0, 50, 1},
                    {1, 2, 1, -1, 3, 0, 200, 1},
                    {2, 0, 0, -1, 1, 0, 100, 1},
                    {2, 1, 1, -1, 3, 0, 100, 1},
                    {2, 2, 1, -1, 8, 0, 200, 1},
                    {3, 0, 1, -1, 8, 0, 30, 1},
                    {3, 1, 1, -1, 15, 0, 70, 1}
            };
            int[][] task5_6 = {
                    {1, 0, 0, 0, 1, 1, 100, 0},
                    {1, 1, 1, -1, 1, 0, 50, 1},
                    {1, 2, 1, -1, 5, 0, 200, 1},
                    {2, 0, 0, -1, 1, 0, 50, 1},
                    {2, 1, 1, -1, 4, 0, 100, 1},
                    {2, 2, 1, -1, 8, 0, 150, 1},
                    {3, 0, 1, -1, 5, 0, 50, 1},
                    {3, 1, 1, -1, 10, 0, 100, 1},
                    {4, 0, 0, -1, 1, 0, 10, 1},
                    {4, 1, 1, -1, 15, 0, 15, 1},
                    {5, 0, 0, -1, 1, 0, 10, 1},
                    {5, 1, 1, -1, 15, 0, 15, 1},
                    {6, 0, 0, -1, 1, 0, 10, 1},
                    {6, 1, 1, -1, 15, 0, 15, 1},
                    {7, 0, 1, -1, 15, 0, 10, 1},
                    {7, 1, 1, -1, 30, 0, 15, 1}
            };

            int[][] taskJson = day == 3 ? task3_4 : task5_6;
            for (int i = 0; i < taskJson.length; i++) {
                Map<String, Object> subTask = new HashMap<>();
                subTask.put("type", taskJson[i][2]);
                subTask.put("state", taskJson[i][3]);
                subTask.put("total", taskJson[i][4]);
                subTask.put("completed", taskJson[i][5]);
                subTask.put("reward", taskJson[i][6]);
                subTask.put("locked", taskJson[i][7]);
                // For example, row {1,2,1,-1,3,0,200,1} becomes key "1_2" with type 1, state -1,
                // total 3, completed 0, reward 200 and locked 1.
                taskMap.put(taskJson[i][0] + "_" + taskJson[i][1], subTask);
            }
            // Replaces any "task" map loaded earlier from the server configuration.
            GameDataStore.gameData.put("task", taskMap);
            GameDataStore.reportGameData();
            GameDataStore.showEntrance();
        } else {
            if (MoneyAdsManager.getInstance().getNoParamCallback() != null) {
                MoneyAdsManager.getInstance().getNoParamCallback().onCallback(4);
            }
        }
    }

}
