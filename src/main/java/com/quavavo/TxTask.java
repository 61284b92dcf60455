/*
 * Holds one task's type, current money, needed and total counts, status, amount type and remaining
 * times, all set in the constructor and read through getters. The public constants name the status
 * and type codes that the getters return.
 */
package com.quavavo;

public class TxTask {
    private int mNeedCount;
    private int mCurMoney;
    private int mTaskType;
    private int mStatus;
    private int mTotalCount;
    private int mAmountType;
    private int mRemainTimes;
    /**
     * 任务状态
     **/
    public static final int TASK_STATUS_CANNOT = 0;
    public static final int TASK_STATUS_CAN = 1;
    public static final int TASK_STATUS_DONE = 3;
    public static final int TASK_TYPE_VIDEO = 1;
    public static final int TASK_TYPE_SIGN = 0;
    public static final int TASK_TYPE_FREE = 2;
    private static final String TAG = "TxTask";

    public TxTask(int taskType, int curMoney, int needCount, int totalCount, int status, int amountType, int remainTimes) {
        mNeedCount = needCount;
        mStatus = status;
        mCurMoney = curMoney;
        mTaskType = taskType;
        mTotalCount = totalCount;
        mAmountType = amountType;
        mRemainTimes = remainTimes;
    }

    public int getRemainTimes() {
        return mRemainTimes;
    }

    public int getNeedCount() {
        return mNeedCount;
    }

    public int getTaskStatus() {
        return mStatus;
    }

    public int getCurTaskMoney() {
        return mCurMoney;
    }

    public int getAmoutType() {
        return mAmountType;
    }

    public int getTaskType() {
        return mTaskType;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    /**
     * Maps the type to a label: TASK_TYPE_SIGN (0) gives 签到, TASK_TYPE_VIDEO (1) gives 视频, and any
     * other value, TASK_TYPE_FREE (2) included, keeps the default 金币.
     */
    public String getTaskTypeStr() {
        String str = "金币";
        switch (mTaskType) {
            case TASK_TYPE_SIGN:
                str = "签到";
                break;
            case TASK_TYPE_VIDEO:
                str = "视频";
                break;
        }
        return str;
    }

    public String getTaskStr() {
        // Includes only status, remaining times and needed count; status 1 with 3 remaining and 5
        // needed gives "task item status 1, mRemainTimes 3, mNeedCount 5".
        return "task item status " + mStatus + ", mRemainTimes " + mRemainTimes + ", mNeedCount " + mNeedCount;
    }
}
