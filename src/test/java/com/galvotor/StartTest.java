package com.galvotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.galvotor.common.tough.R;
import com.galvotor.proguard.AppConfig;
import com.galvotor.proguard.AppPrefs;
import com.galvotor.proguard.AppUtils;
import com.galvotor.stump.PkxAudience;
import com.lorsalin.coin.sdk.LuckyCoinSdk;
import com.milavia.ad.sdk.FunAdSdk;
import com.quavavo.ILoginCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = GlueTesting.newProcess();
    }

    @Test
    public void agreeingStartsTheSdksAndOpensTheUnityActivity() throws Exception {
        assertSame(app, AppUtils.appContext);
        SafeSplashActivity splash = Robolectric.buildActivity(SafeSplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        // the terms and privacy links open their pages, before anything has started
        TextView content = privacy.findViewById(R.id.content);
        for (ClickableSpan link : ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)) {
            link.onClick(content);
        }
        assertEquals(Set.of("https://config-server.example/terms.html", "https://config-server.example/privacy.html"),
                Set.of(shadowOf(splash).getNextStartedActivity().getDataString(), shadowOf(splash).getNextStartedActivity().getDataString()));

        privacy.findViewById(R.id.agree).performClick();

        assertFalse(privacy.isShowing());
        assertTrue(AppPrefs.getInstance(app).hasNotified());
        assertEquals("5000001", AppConfig.getInstance(app).appId);
        assertEquals("huawei", PkxAudience.installChannel); // the install channel the coin requests carry
        assertTrue(LuckyCoinSdk.getInstance().isInitialized());
        // The OAID the vendor service answers is kept for the app's requests
        GlueTesting.await(() -> PkxAudience.oaid != null && !PkxAudience.oaid.isEmpty());
        Intent[] next = new Intent[1];
        GlueTesting.await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(SafeActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** Once a login has started the ad SDK, the next launch shows the splash ad, then the main screen. */
    @Test
    public void laterLaunchShowsTheSplashAdFirst() throws Exception {
        AppPrefs.getInstance(app).markNotified();
        SafeSplashActivity first = Robolectric.buildActivity(SafeSplashActivity.class).setup().get();
        GlueTesting.await(() -> shadowOf(first).getNextStartedActivity() != null);
        GlueTesting.logIn(new ILoginCallBack() {
            public void onSuccess(String avatar, String name, int coins, int cash) {
            }

            public void onFail(String msg) {
            }

            public void onReLogin(String code) {
            }

            public void onExit() {
            }
        });
        GlueTesting.await(() -> FunAdSdk.getAdFactory() != null);
        PkxAudience.mAdIdPriceMap.clear();

        SafeSplashActivity splash = Robolectric.buildActivity(SafeSplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        GlueTesting.await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(SafeActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(PkxAudience.mAdIdPriceMap.containsKey("gm_splash") || PkxAudience.mAdIdPriceMap.containsKey("sig_splash"));
        assertNull(splash.getWindow().getDecorView().findViewById(R.id.splash_container));
    }

    /** Refuse, or back on the dialog, closes the launcher and starts nothing. */
    @Test
    public void refusingClosesTheLauncherAndStartsNothing() throws Exception {
        SafeSplashActivity splash = Robolectric.buildActivity(SafeSplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.refuse).performClick();
        SafeSplashActivity backed = Robolectric.buildActivity(SafeSplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        for (SafeSplashActivity launcher : new SafeSplashActivity[] {splash, backed}) {
            assertTrue(launcher.isFinishing());
            assertNull(shadowOf(launcher).getNextStartedActivity());
        }
        assertFalse(AppPrefs.getInstance(app).hasNotified());
        assertFalse(PkxAudience.started);
    }
}
