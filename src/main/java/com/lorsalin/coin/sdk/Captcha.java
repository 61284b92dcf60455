package com.lorsalin.coin.sdk;

import android.app.Activity;
import android.os.Bundle;

import cn.zenbedex.mobrisk.TDRisk;
import cn.zenbedex.mobrisk.TDRiskCaptchaCallback;

/**
 * The TD risk captcha that a reward claim asks for before the next claim: LuckyCoinSdk.getReward
 * starts CaptchaActivity, a transparent screen that shows the captcha, tells {@link #listener}
 * the outcome and closes.
 */
public final class Captcha {

    /** Outcome of one captcha; both callbacks default to nothing. */
    public interface CaptchaCallback {
        default void onSuccess(String token) {
        }

        default void onFailed(int code, String message) {
        }
    }

    public static CaptchaCallback listener;

    private Captcha() {
    }

    public static class CaptchaActivity extends Activity implements TDRiskCaptchaCallback {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            TDRisk.showCaptcha(this, this);
        }

        @Override
        public void onReady() {
        }

        @Override
        public void onSuccess(String token) {
            if (listener != null) {
                listener.onSuccess(token);
            }
            finish();
        }

        @Override
        public void onFailed(int code, String message) {
            if (listener != null) {
                listener.onFailed(code, message);
            }
            finish();
        }
    }
}
