package cn.zenbedex.android.shell.inter;

/**
 * Receives the blackbox (or an error text) of an asynchronous request.
 */
public interface FMCallback {
    void onEvent(String blackBox);
}
