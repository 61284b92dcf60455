/*
 * Receives a fetched list of untyped items on success, or a failure.
 */
package com.quavavo;

import java.util.ArrayList;

public interface IPlayerListCallBack {
    void onSuccess(ArrayList<Object> list);

    void onFail();

}
