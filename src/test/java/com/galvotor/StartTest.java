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

import com.galvotor.common.tough.R;
import com.galvotor.proguard.AppConfig;
import com.galvotor.proguard.AppPrefs;
import com.galvotor.proguard.AppUtils;
import com.lorsalin.coin.sdk.LuckyCoinSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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

        privacy.findViewById(R.id.agree).performClick();

        assertFalse(privacy.isShowing());
        assertTrue(AppPrefs.getInstance(app).hasNotified());
        assertEquals("5000001", AppConfig.getInstance(app).appId);
        assertTrue(LuckyCoinSdk.getInstance().isInitialized());
        Intent[] next = new Intent[1];
        GlueTesting.await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(SafeActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusingClosesTheLauncherAndStartsNothing() throws Exception {
        SafeSplashActivity splash = Robolectric.buildActivity(SafeSplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.refuse).performClick();

        assertTrue(splash.isFinishing());
        assertFalse(AppPrefs.getInstance(app).hasNotified());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertNull(AppConfig.getInstance(app).appId);
    }
}
