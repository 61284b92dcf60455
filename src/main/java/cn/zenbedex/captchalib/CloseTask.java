/*
 * Runs the verifier's onPageLoaded on the main thread when the bridge's showWebView callback
 * fires.
 */
package cn.zenbedex.captchalib;

class CloseTask implements Runnable {
    final CaptchaCallbackBridge bridge;

    CloseTask(CaptchaCallbackBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        this.bridge.session.onPageLoaded();
    }
}
