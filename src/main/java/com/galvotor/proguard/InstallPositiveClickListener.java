/*
 * Holds the install prompt it was attached to; its click handler has an empty body, so clicks
 * change nothing.
 */
package com.galvotor.proguard;

import android.view.View;

public class InstallPositiveClickListener implements View.OnClickListener {
    public final InstallPromptDialog dialog;

    public InstallPositiveClickListener(InstallPromptDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
    }
}
