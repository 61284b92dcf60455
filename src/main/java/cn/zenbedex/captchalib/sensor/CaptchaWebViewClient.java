package cn.zenbedex.captchalib.sensor;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.CountDownTimer;
import android.util.Base64;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.zenbedex.captchalib.internal.CaptchaCodes;
import cn.zenbedex.captchalib.util.LogUtil;
import cn.zenbedex.captchalib.xooOoOOOX.CaptchaWebView;

/**
 * Custom WebViewClient to handle WebView page loading, errors, and related events.
 */
public class CaptchaWebViewClient extends WebViewClient {

    private static final int timeoutMillis = 5 * 1000; // Timeout in milliseconds (5 seconds)
    private long pageStartTime = 0; // Time when the page starts loading
    private CountDownTimer timeoutTimer; // CountDownTimer to handle the page loading timeout
    boolean pageDone = false; // Flag to track if the page has finished loading
    boolean failed = false; // Flag to track if the page failed to load

    /**
     * Called when the WebView page starts loading.
     * Initializes timeout tracking for page loading.
     *
     * @param view The WebView that started loading.
     * @param url  The URL being loaded.
     * @param favicon The favicon for the loaded page (optional).
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        LogUtil.info(decodeHexXor("", 20));
        pageStartTime = System.currentTimeMillis();
        pageDone = false;
        failed = false;
        timeoutTimer = new ViewDestroyTimer(this, timeoutMillis, 1000, view).start();
    }

    /**
     * Called when the WebView page finishes loading.
     * Invokes the page's sensor info callback and reports the page load time.
     *
     * @param view The WebView that finished loading.
     * @param url  The URL that was loaded.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        LogUtil.info(decodeBase64Xor(""));
        if (failed || pageDone) {
            return; // Ignore callback if the page has failed or finished loading already
        }

        long pageCostTimestamp = System.currentTimeMillis() - pageStartTime;
        pageDone = true;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            view.evaluateJavascript("javascript:_fmSensorInfoCbk()", null);
        } else {
            view.loadUrl("javascript:_fmSensorInfoCbk()");
        }
        if (timeoutTimer != null) {
            timeoutTimer.cancel(); // Cancel the timeout timer
        }
        ((CaptchaWebView) view).notifyTimestamp(pageCostTimestamp);
    }

    /**
     * Called when an error occurs during the page load process.
     * Handles the error and notifies the WebView with an appropriate error code.
     *
     * @param view      The WebView where the error occurred.
     * @param errorCode The error code representing the error that occurred.
     * @param description The description of the error.
     * @param failingUrl  The URL that failed to load.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        LogUtil.info(decodeHexXor("", 88));
        if (failed || pageDone) {
            return; // Ignore callback if the page has failed or finished loading already
        }

        failed = true;
        view.destroy(); // Destroy the WebView
        if (timeoutTimer != null) {
            timeoutTimer.cancel(); // Cancel the timeout timer
        }
        ((CaptchaWebView) view).notifyEvent(3002,
                CaptchaCodes.getText(3002));
    }

    /**
     * Called when an SSL error is encountered during page load.
     * Handles the SSL error by cancelling the request and destroying the WebView.
     *
     * @param view      The WebView where the error occurred.
     * @param handler   The SslErrorHandler to handle the error.
     * @param error     The SslError object describing the error.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        LogUtil.info(decodeHexXor("", 54));
        handler.cancel();
        if (failed || pageDone) {
            return; // Ignore callback if the page has failed or finished loading already
        }

        failed = true;
        view.destroy(); // Destroy the WebView
        if (timeoutTimer != null) {
            timeoutTimer.cancel(); // Cancel the timeout timer
        }
        ((CaptchaWebView) view).notifyEvent(3001,
                CaptchaCodes.getText(3001));
    }

    public static String decodeHexXor(String hexString, int xorKey) {
        try {
            int dataLength = hexString.length() / 2;
            char[] hexChars = hexString.toCharArray();
            byte[] rawData = new byte[dataLength];
            
            for (int i = 0; i < dataLength; i++) {
                int highNibble = "".indexOf(hexChars[i * 2]) << 4;
                int lowNibble = "".indexOf(hexChars[i * 2 + 1]);
                rawData[i] = (byte)(highNibble | lowNibble);
            }
            
            byte key = (byte)(xorKey ^ 9);
            rawData[0] ^= 0x28;
            byte prevByte = rawData[0];
            
            for (int i = 1; i < rawData.length; i++) {
                byte currentByte = rawData[i];
                rawData[i] ^= prevByte ^ key;
                prevByte = currentByte;
            }
            
            return new String(rawData, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decodeBase64Xor(String base64String) {
        try {
            byte[] decodedBytes = Base64.decode(base64String, Base64.DEFAULT);
            int dataLength = decodedBytes.length;
            byte[] keyBytes = "".getBytes();
            int keyLength = keyBytes.length;
            
            for (int i = 0; i < dataLength; i++) {
                decodedBytes[i] = (byte)(decodedBytes[i] ^ keyBytes[i % keyLength]);
            }
            
            return new String(decodedBytes, "utf-8");
        } catch (Exception e) {
            return null;
        }
    }
}
