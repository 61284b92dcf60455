package com.milavia.module.gdt;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.qq.e.ads.splash.SplashAD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GdtBidAdTest {

    @Test
    public void bidOutcomeReachesTheAdAndRequestIdsComeFromItsExtraInfo() {
        Context context = RuntimeEnvironment.getApplication();
        SplashAD splashAd = new SplashAD(context, "p1");
        SplashBidAd splash = new SplashBidAd(splashAd);
        assertEquals(splashAd.getExtraInfo().get("request_id"), splash.getRequestId());
        assertEquals(-1, splash.getEcpm());
        Map<String, Object> win = new HashMap<>();
        win.put(SplashAD.WIN_PRICE, 350);
        splash.reportWin(win);
        assertEquals(350, splash.getEcpm());
    }
}
