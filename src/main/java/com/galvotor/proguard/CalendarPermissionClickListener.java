/*
 * Handles a click in an InstallDialog. When the owner's listener is set, it records in AppPrefs
 * that a calendar request was made, dismisses the dialog held by GameDataStore.helper, and asks
 * MoneyAdsManager for calendar write and read permissions. When the listener is null the click
 * does nothing.
 */
package com.galvotor.proguard;

import android.content.SharedPreferences;
import android.view.View;

import com.quavavo.MoneyAdsManager;

import java.util.ArrayList;

public class CalendarPermissionClickListener implements View.OnClickListener {
    public final InstallDialog owner;

    public CalendarPermissionClickListener(InstallDialog installDialog) {
        this.owner = installDialog;
    }

    public void onClick(View view) {
        if (this.owner.listener != null) {
            SharedPreferences.Editor editor = AppPrefs.getInstance(AppUtils.appContext).getPrefs().edit();
            // The calendarRequest flag is written before the dialog closes and before the
            // permission request starts.
            editor.putInt("calendarRequest", 1);
            EditorUtils.apply(editor);
            GameDataStore.helper.dismiss();
            // The listener is checked again after dismiss, so the permission request is skipped if
            // it is null by then.
            if (this.owner.listener != null) {
                ArrayList<String> permissions = new ArrayList<>();
                permissions.add("android.permission.WRITE_CALENDAR");
                permissions.add("android.permission.READ_CALENDAR");
                MoneyAdsManager.getInstance().requestPermission(permissions);
            }
        }
    }
}
