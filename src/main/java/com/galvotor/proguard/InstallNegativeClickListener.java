/*
 * Keeps a reference to its install prompt; a click runs an empty handler and leaves the dialog
 * open.
 */
package com.galvotor.proguard;

import android.view.View;

public class InstallNegativeClickListener implements View.OnClickListener {
    public final InstallPromptDialog dialog;

    public InstallNegativeClickListener(InstallPromptDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
    }
}
