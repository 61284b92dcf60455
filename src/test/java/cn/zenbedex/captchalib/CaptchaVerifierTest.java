package cn.zenbedex.captchalib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;

import cn.zenbedex.captchalib.bridge.TDJsBridge;
import cn.zenbedex.captchalib.config.Config;
import cn.zenbedex.captchalib.xooOoOOOX.CaptchaDialog;
import cn.zenbedex.captchalib.xooOoOOOX.CaptchaWebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The captcha's hidden strings are empty in this tree: each run is followed as far as the code takes it. */
@RunWith(RobolectricTestRunner.class)
public class CaptchaVerifierTest {
    private final List<String> results = new ArrayList<>();
    private final FMCaptchaCallBack callback = new FMCaptchaCallBack() {
        @Override public void onSuccess(String token) { results.add("success " + token); }
        @Override public void onReady() { results.add("ready"); }
        @Override public void onFailed(int errorCode, String message) { results.add("failed " + errorCode); }
    };
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void createChecksTheConfigThenStopsAtTheHiddenUrls() {
        CaptchaConfig config = new CaptchaConfig();
        config.imageUrl = "app";
        assertThrows(IllegalArgumentException.class, () -> CaptchaVerifier.create(activity, config, callback));

        config.token = "partner";
        config.timeout = 6000;
        assertThrows(NullPointerException.class, () -> CaptchaVerifier.create(activity, config, callback));
        assertEquals(4000, Config.getTimeout());

        config.timeout = 3500;
        config.fallbackUrl = "captcha.example";
        NullPointerException stop = assertThrows(NullPointerException.class,
                () -> CaptchaVerifier.create(activity, config, callback));
        assertEquals(Config.class.getName() + ".init", stop.getStackTrace()[1].getClassName() + "." + stop.getStackTrace()[1].getMethodName());
        assertEquals(3500, Config.getTimeout());
        assertEquals("captcha.example", Config.getHost());
        assertTrue(results.isEmpty());
    }

    @Test
    public void pageSideLogsTouchesAndStopsAtTheHiddenNames() {
        NullPointerException themeName = assertThrows(NullPointerException.class, () -> new CaptchaDialog(activity, ""));
        assertEquals("name is null", themeName.getMessage());

        CaptchaWebView webView = new CaptchaWebView(activity);
        TDJsBridge bridge = new TDJsBridge(webView, null);
        bridge.configure(40, 3);
        webView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse("a second press within 300 ms is swallowed",
                webView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertEquals(2, webView.getEventLog().size());
        assertThrows(NullPointerException.class, bridge::collectData);
        bridge.destroy();
        assertEquals("", bridge.collectData());
    }
}
