package com.galvotor.proguard;

/**
 * Holds the motion-rate config ("useless_config") that the config sync stores and the ad start
 * reads back from prefs.
 */
public final class MotionConfigManager {

    public static String config = "";

    public static void updateConfig(String json) {
        config = json;
    }
}
