package cn.zenbedex.captchalib;

/**
 * What a captcha run tells its caller: the token of a passed check, that the captcha is ready
 * on screen, or the failure with its code.
 */
public interface FMCaptchaCallBack {

    void onSuccess(String token);

    void onReady();

    void onFailed(int errorCode, String message);
}
