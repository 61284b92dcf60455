package com.milavia.module.ta;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class WeakViewCache {

    /**
     * Maps string keys to weakly held AdTrackers, which this map alone does not keep alive.
     */
    public static final Map<String, WeakReference<AdTracker>> weakCache = new HashMap<>();
}
