/*
 * Delivers the records as one JSON string instead of AppInfo objects.
 */
package com.quavavo;

public interface ITxRecordCallBack4Unity {
    void onCallBack(String json);
}
