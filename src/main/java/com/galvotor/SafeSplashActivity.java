package com.galvotor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.galvotor.proguard.AppPrefs;
import com.galvotor.proguard.AppUtils;
import com.galvotor.proguard.DialogHost;
import com.galvotor.proguard.PrivacyDialog;
import com.galvotor.proguard.SplashListener;
import com.galvotor.proguard.SplashPrivacyCallback;
import com.galvotor.stump.PkxAudience;
import com.quavavo.MoneyAdsManager;

/**
 * The launcher: asks for consent to the privacy terms on first run, then starts the SDKs and, on
 * domestic channels, shows the splash ad before the main screen.
 */
public class SafeSplashActivity extends Activity {

    /** How long the splash ad may take to load before the main screen opens anyway. */
    public static final long SPLASH_TIMEOUT_MS = 5000;

    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Shows the splash ad, or goes on when it doesn't come in time. */
    public final Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(hideRunnable, SPLASH_TIMEOUT_MS);
            MoneyAdsManager.getInstance().showSplashAd(SafeSplashActivity.this, new SplashListener(SafeSplashActivity.this));
        }
    };
    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            closeSplash();
        }
    };
    private boolean closed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PkxAudience.readAppConfig(getApplication());
        if (!AppPrefs.getInstance(AppUtils.appContext).hasNotified()) {
            PrivacyDialog dialog = new PrivacyDialog(this);
            dialog.actions = new DialogHost(dialog, new SplashPrivacyCallback(this));
            // back on the dialog refuses, as its refuse button does
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    finish();
                }
            });
            dialog.show();
            return;
        }
        // Consent was given on an earlier run: start as the agree button does.
        PkxAudience.initAfter(getApplication());
        if (AppUtils.isDomesticVendor() && !AppPrefs.getInstance(AppUtils.appContext).isIbu()) {
            handler.post(checkRunnable);
        } else {
            jumpToMain();
        }
    }

    /** The splash ad is over (closed, failed or timed out). */
    public void closeSplash() {
        if (closed) {
            return;
        }
        closed = true;
        handler.removeCallbacks(hideRunnable);
        jumpToMain();
    }

    public void jumpToMain() {
        startActivity(new Intent(this, SafeActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(checkRunnable);
        handler.removeCallbacks(hideRunnable);
        super.onDestroy();
    }
}
