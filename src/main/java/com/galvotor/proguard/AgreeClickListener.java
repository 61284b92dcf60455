package com.galvotor.proguard;

import android.view.View;

import com.galvotor.SafeSplashActivity;
import com.galvotor.stump.PkxAudience;

/**
 * Handles the agree button of the privacy dialog. It assumes the dialog's actions are a
 * DialogHost whose callback is a SplashPrivacyCallback; any other type fails with
 * ClassCastException.
 */
public class AgreeClickListener implements View.OnClickListener {
    public final PrivacyDialog dialog;

    public AgreeClickListener(PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        PrivacyDialog.DialogActions actions = this.dialog.actions;

        // When no actions are attached, the click does nothing and the dialog stays open.
        if (actions == null) {
            return;
        }

        DialogHost privacyActions = (DialogHost) actions;
        privacyActions.source.dismiss();

        SplashPrivacyCallback splashCallback = (SplashPrivacyCallback) privacyActions.callback;

        AppPrefs prefs = AppPrefs.getInstance(AppUtils.appContext);
        // The notice is marked before audience init, so the dialog is not shown again once the
        // user has agreed.
        prefs.markNotified();
        PkxAudience.initAfter(splashCallback.activity.getApplication());

        // The domestic-vendor path posts a check to the activity's handler instead of going
        // straight to the main screen.
        if (AppUtils.isDomesticVendor() && !AppPrefs.getInstance(AppUtils.appContext).isIbu()) {
            SafeSplashActivity activity = splashCallback.activity;
            activity.handler.post(activity.checkRunnable);
        } else {
            splashCallback.activity.jumpToMain();
        }
    }
}
