/*
 * Object that InterstitialLoader synchronizes on while it starts a bid load.
 */
package com.milavia.module.ta;

import java.util.HashMap;

public class LoaderCache {

    public LoaderCache() {
        new HashMap<>();
    }
}
