/*
 * On refusal, dismisses the host's source dialog and finishes the splash activity. Nothing happens
 * while the dialog has no actions, and any other actions type fails the cast.
 */
package com.galvotor.proguard;

import android.view.View;

public class RefuseClickListener implements View.OnClickListener {
    public final PrivacyDialog dialog;

    public RefuseClickListener(PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        PrivacyDialog.DialogActions adapter = this.dialog.actions;
        if (adapter == null) {
            return;
        }
        DialogHost actions = (DialogHost) adapter;
        actions.source.dismiss();
        ((SplashPrivacyCallback) actions.callback).activity.finish();
    }
}
