/*
 * Delivers a boolean flag together with a list of TxTask items.
 */
package com.quavavo;

import java.util.ArrayList;

public interface ITaskCallBack {
    void onTaskCallBack(boolean b, ArrayList<TxTask> tasks);
}
