package com.milavia.ad.sdk;

import android.view.ViewGroup;

/** Builds the container that holds a native ad's express view. */
public interface ExpressInflater {
    ViewGroup inflate();
}
