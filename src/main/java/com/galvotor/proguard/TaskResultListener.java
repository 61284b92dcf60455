package com.galvotor.proguard;

import com.lorsalin.coin.sdk.entity.TaskResult;
import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.Message;

/**
 * A task-result listener whose callbacks do nothing except cast a success value to TaskResult.
 */
public class TaskResultListener implements OnResponseListener {

    /**
     * The owner argument is accepted but not stored.
     */
    public TaskResultListener(RewardManager2 owner) {
    }

    @Override

    public void onResponse(Object data) {
        // A non-TaskResult value throws a ClassCastException here.
        TaskResult result = (TaskResult) data;
    }

    @Override
    public void onResponseBody(String body) {

    }

    @Override
    public void onError(Message error) {

    }
}
