/*
 * Delivers a boolean flag with a result string instead of TxTask objects.
 */
package com.quavavo;

public interface ITaskCallBack4Unity {
    void onTaskCallBack(boolean b, String result);
}
