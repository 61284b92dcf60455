package cn.zenbedex.captchalib.bridge;

import android.webkit.JavascriptInterface;

import cn.zenbedex.captchalib.sensor.SensorDataCollector;
import cn.zenbedex.captchalib.xooOoOOOX.CaptchaWebView;

/**
 * The object the captcha page calls (a JavaScript interface of the captcha's web view): its
 * calls go to the callback, and it serves the page the sensor and touch data of the web view.
 */
public class TDJsBridge {
    private BridgeCallback callback;
    private SensorDataCollector sensors;

    public TDJsBridge(CaptchaWebView webView, BridgeCallback callback) {
        this.callback = callback;
        this.sensors = new SensorDataCollector(webView);
    }

    @JavascriptInterface
    public String getInfo(String params) {
        return callback != null ? callback.getInfo(params) : "";
    }

    @JavascriptInterface
    public void onMessage(String message) {
        if (callback != null) {
            callback.onMessage(message);
        }
    }

    @JavascriptInterface
    public void onResult(String result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    @JavascriptInterface
    public void showWebView() {
        if (callback != null) {
            callback.showWebView();
        }
    }

    /** Starts sampling the sensors every {@code sampleInterval} ms with the given decimals. */
    @JavascriptInterface
    public void configure(int sampleInterval, int decimalPlaces) {
        if (sensors != null) {
            sensors.configure(sampleInterval, decimalPlaces);
        }
    }

    /** The sensor and touch samples so far, packed for the page. */
    @JavascriptInterface
    public String collectData() {
        return sensors != null ? sensors.collectData() : "";
    }

    public void destroy() {
        if (sensors != null) {
            sensors.release();
            sensors = null;
        }
        callback = null;
    }

    public interface BridgeCallback {
        String getInfo(String params);

        void onMessage(String message);

        void onResult(String result);

        void showWebView();
    }
}
