/*
 * Applies a precomputed zoom percent to the dialog's WebView when the UI thread runs it, skipping
 * a WebView that has been released.
 */
package cn.zenbedex.captchalib.xooOoOOOX;

class InitialScaleTask implements Runnable {
    final CaptchaDialog dialog;
    final int scale;

    InitialScaleTask(CaptchaDialog dialog, int scale) {
        this.dialog = dialog;
        this.scale = scale;
    }

    @Override
    public void run() {
        if (dialog.webView != null) {
            dialog.webView.setInitialScale(scale);
        }
    }
}
