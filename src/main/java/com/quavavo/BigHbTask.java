/*
 * Value object holding a task message with current and total counts, set once in the constructor
 * and read through getters.
 */
package com.quavavo;

import android.text.TextUtils;

public class BigHbTask {
    private String taskMsg;
    private int cur;
    private int total;

    private static final String TAG = "BigHbTask";

    public BigHbTask(String taskMsg, int cur, int total) {
        this.taskMsg = taskMsg;
        this.cur = cur;
        this.total = total;
        TextUtils.isEmpty(taskMsg);
    }


    public String getTaskMsg() {
        return taskMsg;
    }

    public int getCur() {
        return cur;
    }

    public int getTotal() {
        return total;
    }

}
