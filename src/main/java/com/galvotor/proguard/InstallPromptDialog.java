/*
 * Shows the install prompt in the InstallDialog style and wires its two buttons to the positive
 * and negative click listeners, each of which receives this dialog.
 */
package com.galvotor.proguard;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import com.galvotor.common.tough.R;

public class InstallPromptDialog extends Dialog {

    public InstallPromptDialog(Context context) {
        super(context, R.style.InstallDialog);
    }

    /**
     * Both buttons stay null until onCreate runs, which Dialog triggers on the first show.
     */
    public Button negativeButton;
    public Button positiveButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.install_dialog);

        setCanceledOnTouchOutside(false);
        negativeButton = (Button) findViewById(R.id.negtive);
        positiveButton = (Button) findViewById(R.id.positive);
        positiveButton.setOnClickListener(new InstallPositiveClickListener(this));
        negativeButton.setOnClickListener(new InstallNegativeClickListener(this));
    }

}
