package com.milavia.ad.sdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Builds the app's own view of a native ad and names its clickable parts. */
public interface CustomInflater {
    ViewGroup inflate();

    List<View> getClickViews();

    List<View> getCreativeViews();
}
