package cn.zenbedex.captchalib;

import android.app.Activity;

/**
 * The captcha's public entry: {@link #create} configures a verifier for the host activity, and
 * {@link #verify()} runs one check, whose result goes to the callback.
 */
public class CaptchaVerifier extends BaseCaptchaVerifier {

    private CaptchaVerifier() {
    }

    public static CaptchaVerifier create(Activity activity, CaptchaConfig configuration, FMCaptchaCallBack callback) {
        CaptchaVerifier verifier = new CaptchaVerifier();
        verifier.init(activity, configuration, callback);
        return verifier;
    }

    @Override
    protected void createView() {
    }
}
