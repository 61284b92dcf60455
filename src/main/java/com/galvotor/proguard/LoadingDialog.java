/*
 * Dialog that shows the given text beside a rotating icon, centred over a background dimmed by
 * half, and closes when touched outside. Everything is set up in the constructor, so the animation
 * is already running when the dialog is shown.
 */
package com.galvotor.proguard;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotor.common.tough.R;

public class LoadingDialog extends Dialog {
    public ImageView loadingIcon;

    public LoadingDialog(Context context, int theme, String loadingTxt) {
        super(context, theme);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.fake_loading_dialog);
        TextView tvLoading = (TextView) findViewById(R.id.tv_loading_tx);
        tvLoading.setText(loadingTxt);
        // Public so callers can reach the icon, for example to stop its animation.
        loadingIcon = (ImageView) findViewById(R.id.iv_loading);
        Animation rotateAnim = AnimationUtils.loadAnimation(context, R.anim.fake_loading_rotate);
        loadingIcon.startAnimation(rotateAnim);
        // Changes the window attributes in place, after the content view is set.
        getWindow().getAttributes().gravity = Gravity.CENTER;
        getWindow().getAttributes().dimAmount = 0.5f;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
