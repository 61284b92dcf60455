/*
 * Turns a JSON reply into a persisted "key_china" flag in AppPrefs and sends a "notChina" event
 * only when the flag is false. A missing field counts as China. Malformed JSON and onFailure leave
 * the stored value untouched, and the manager passed to the constructor is not kept.
 */
package com.galvotor.proguard;

import android.content.SharedPreferences;

import com.milavia.report.sdk.FunReportSdk;
import com.quavavo.MoneyAdsManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ChinaCheckCallback implements ResultCallback {

    public ChinaCheckCallback(MoneyAdsManager manager) {}

    @Override // com.galvotor.proguard.ResultCallback
    public void onSuccess(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean china = jsonObject.optBoolean("isChina", true);
            AppPrefs prefs = AppPrefs.getInstance(AppUtils.appContext);
            SharedPreferences.Editor editor = prefs.getPrefs().edit();
            editor.putBoolean("key_china", china);
            // The write happens before the event, so the flag is stored even when it is true.
            EditorUtils.commit(editor);
            if (!china) {
                FunReportSdk.getInstance().onEventIgnoreUpgradeUser("notChina");
            }
        } catch (JSONException e) {
        }
    }

    @Override // com.galvotor.proguard.ResultCallback
    public void onFailure(int code, String msg) {
    }
}
