/*
 * Delivers a list of AppInfo records in a single call.
 */
package com.quavavo;

import com.galvotor.proguard.AppInfo;

import java.util.ArrayList;

public interface ITxRecordCallBack {
    void onCallBack(ArrayList<AppInfo> list);
}
