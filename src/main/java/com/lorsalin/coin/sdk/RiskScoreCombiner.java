package com.lorsalin.coin.sdk;

/**
 * Builds EnvironmentChecker's risk value: one bit per check.
 */
public final class RiskScoreCombiner {

    private RiskScoreCombiner() {
    }

    /** The risk with the given bit set when the check hit. */
    public static int combine(int risk, boolean hit, int bit) {
        return hit ? risk | (1 << bit) : risk;
    }
}
