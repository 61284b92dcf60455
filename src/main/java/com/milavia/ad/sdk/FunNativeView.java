package com.milavia.ad.sdk;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** The frame an app's native ad view sits in; the network registers its root view group. */
public class FunNativeView extends FrameLayout {
    public FunNativeView(Context context) {
        super(context);
    }

    public ViewGroup getRoot() {
        return getChildCount() > 0 && getChildAt(0) instanceof ViewGroup ? (ViewGroup) getChildAt(0) : this;
    }
}
