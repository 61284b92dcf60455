/*
 * Dismisses the dialog it was built with whenever the bound view is clicked.
 */
package com.galvotor.proguard;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final BaseDialog dialog;

    public DismissClickListener(BaseDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
