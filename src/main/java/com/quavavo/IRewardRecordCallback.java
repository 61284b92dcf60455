/*
 * Receives a reward record encoded as a single JSON string.
 */
package com.quavavo;

public interface IRewardRecordCallback {
    void onRecordCallback(String json);
}
