/*
 * Destroys the captcha web view when a countdown ends while the given CaptchaWebViewClient reports
 * the page neither done nor failed, then logs and reports code 3003 with its text through the
 * view.
 */
package cn.zenbedex.captchalib.sensor;

import android.os.CountDownTimer;
import android.webkit.WebView;

import cn.zenbedex.captchalib.internal.CaptchaCodes;
import cn.zenbedex.captchalib.util.LogUtil;
import cn.zenbedex.captchalib.xooOoOOOX.CaptchaWebView;

class ViewDestroyTimer extends CountDownTimer {


        final WebView webView;
        final CaptchaWebViewClient client;

        ViewDestroyTimer(CaptchaWebViewClient webViewClient, long millisInFuture, long countDownInterval, WebView captchaView) {
            super(millisInFuture, countDownInterval);
            this.client = webViewClient;
            this.webView = captchaView;
        }

        /**
         * Ticks are ignored; only the end of the countdown acts.
         */
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if (!client.pageDone && !client.failed) {
                LogUtil.info(CaptchaWebViewClient.decodeHexXor("", 5));
                if (webView != null) {
                    webView.destroy();
                    // The view must be a CaptchaWebView, as it is cast after destroy to send the
                    // event.
                    CaptchaWebView captchaWebView = (CaptchaWebView) webView;
                    captchaWebView.notifyEvent(3003, CaptchaCodes.getText(3003));
                }
            }
        }
    }
