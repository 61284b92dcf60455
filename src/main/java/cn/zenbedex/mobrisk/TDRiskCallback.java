package cn.zenbedex.mobrisk;

/**
 * Receives the blackbox, or an error JSON text when it could not be had.
 */
public interface TDRiskCallback {
    void onEvent(String blackBox);
}
