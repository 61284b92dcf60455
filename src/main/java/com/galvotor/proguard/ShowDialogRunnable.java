/*
 * When run, opens an InstallPromptDialog on the stored activity; the manager argument is ignored.
 * Posting it through the main thread keeps the dialog on the UI thread.
 */
package com.galvotor.proguard;

import android.app.Activity;

public class ShowDialogRunnable implements Runnable {
    public final Activity activity;

    public ShowDialogRunnable(InstallChannelManager manager, Activity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        InstallPromptDialog dlg = new InstallPromptDialog(this.activity);
        dlg.show();
    }
}
