/*
 * Saves a non-empty customer-service result into the AppPrefs shared preferences under key_csr
 * through EditorUtils.save; a null or empty result writes nothing.
 */
package com.galvotor.proguard;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lorsalin.coin.sdk.listeners.OnCustomerServiceListener;

public class CustomerServiceListener implements OnCustomerServiceListener {
    @Override
    public void onCustomerServiceResult(String customerServiceResult) {
        if (!TextUtils.isEmpty(customerServiceResult)) {
            AppPrefs prefs = AppPrefs.getInstance(AppUtils.appContext);
            SharedPreferences.Editor editor = prefs.getPrefs().edit();
            editor.putString("key_csr", customerServiceResult);
            EditorUtils.save(editor);
        }
    }
}
