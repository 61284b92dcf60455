package cn.zenbedex.android.config.proxy;

/**
 * A reader whose plug-in target can be told to let go of what it holds.
 */
public interface Releasable {
    void release();
}
