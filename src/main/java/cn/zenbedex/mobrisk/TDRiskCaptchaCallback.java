package cn.zenbedex.mobrisk;

/**
 * Receives the captcha outcome that ProxyHandler forwards from the captcha library's listener.
 */
public interface TDRiskCaptchaCallback {
    void onReady();

    void onSuccess(String token);

    void onFailed(int code, String message);
}
