package com.galvotor.proguard;

import android.view.View;

/**
 * Negative button handler for the install dialog. It does nothing.
 */
public class InstallNegativeClickListener implements View.OnClickListener {
    public final InstallDialog2 dialog;

    public InstallNegativeClickListener(InstallDialog2 dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
    }
}
