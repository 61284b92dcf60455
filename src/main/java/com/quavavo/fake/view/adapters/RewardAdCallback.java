/*
 * Receives the outcome of a rewarded video started from a task row and, on success, counts one
 * more watched video for that task. The row's day and adapter position are captured at
 * construction, before the video plays, and are used to rebuild the task map key on success.
 * Start, error and close events are ignored.
 */
package com.quavavo.fake.view.adapters;

import com.quavavo.IVideoAdListener;
import com.galvotor.proguard.GameDataStore;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

class RewardAdCallback implements IVideoAdListener {
    private final RewardAdClickListener clickListener;
    private final int day;
    private final int pos;

    RewardAdCallback(RewardAdClickListener listener) {
        clickListener = listener;
        pos = listener.holder.getAdapterPosition();
        // A holder detached from the adapter reports a negative position; then day falls back to 0
        // and onSuccess returns at once.
        day = pos >= 0 ? listener.adapter.mDataset.get(pos).day : 0;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onSuccess() {
        // Day and position are read when the callback is created, so they reflect the row that
        // started the video.
        if (pos < 0) return;
                if (((HashMap) GameDataStore.gameData).get("task") != null) {
                    LinkedHashMap<String, Map<String, Integer> > curTaskList = (LinkedHashMap<String, Map<String, Integer>>) ((HashMap) GameDataStore.gameData).get("task");
                    Map<String, Integer> currentTask = curTaskList.get(day+"_"+pos);
                    int completedCount = currentTask.get("completed");
                    // Pre-increment stores the new count, so 2 becomes 3. Once the count reaches
                    // total, state is set to 0, which makes the row claimable.
                    currentTask.put("completed", ++completedCount);
                    if (completedCount >= currentTask.get("total"))
                        currentTask.put("state", 0);
                    // The page's list is rebuilt only when the page is registered, but the data is
                    // reported either way.
                    if (GameDataStore.dailyTaskPage != null)
                        GameDataStore.dailyTaskPage.adapter.updateDataset();
                    GameDataStore.reportGameData();
                }
    }

    @Override
    public void onClose(String logId) {

    }
}
