package com.milavia.ad.sdk;

import org.json.JSONObject;

/** The app's reward environment, read each time a load builds its media extra. */
public interface RewardEnv {
    JSONObject getEnv();
}
