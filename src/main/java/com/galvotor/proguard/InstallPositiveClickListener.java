package com.galvotor.proguard;

import android.view.View;

/**
 * Positive button handler for the install dialog. It does nothing.
 */
public class InstallPositiveClickListener implements View.OnClickListener {
    public final InstallDialog2 dialog;

    public InstallPositiveClickListener(InstallDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
    }
}
