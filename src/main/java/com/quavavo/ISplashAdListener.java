package com.quavavo;

/**
 * Splash ad lifecycle callbacks, one per stage, all without arguments.
 */
public interface ISplashAdListener {
    void onSplashShow(); ///开始展示

    void onSplashLoaded(); ///加载完成

    void onSplashShowFail(); ///展示失败

    void onSplashClosed(); ///关闭
}
