/*
 * Wraps an OnResponseListener. JSONObject results become a TaskResult through fromJson and go to
 * onResponse. Every result's text then goes to onResponseBody, and errors pass through unchanged.
 */
package com.lorsalin.coin.sdk;

import com.lorsalin.coin.sdk.entity.TaskResult;
import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.Message;
import com.lorsalin.coin.sdk.net.ResponseListener;

import org.json.JSONObject;

public class TaskResultListener implements ResponseListener {
    public final OnResponseListener listener;

    public TaskResultListener(OnResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Message message) {
        this.listener.onError(message);
    }

    @Override
    public void onResponseResult(Object result) {
        if (result instanceof JSONObject) {
            TaskResult taskResult = TaskResult.fromJson((JSONObject)result);
            this.listener.onResponse(taskResult);
        }
        this.listener.onResponseBody(result.toString());
    }
}
