/*
 * Copies touch-down and touch-up coordinates on the creative image into the dialog for click
 * tracking.
 */
package com.milavia.module.ta;

import android.view.MotionEvent;
import android.view.View;

public class TouchPositionListener implements View.OnTouchListener{

    public final InterstitialDialog dialog;

    public TouchPositionListener(InterstitialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Other actions are ignored, so a cancelled gesture keeps the previous up point.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                dialog.downX = event.getX();
                dialog.downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                dialog.upX = event.getX();
                dialog.upY = event.getY();
                break;
        }
        // Not consuming the event lets the view's click handling run.
        return false;
    }
}
