package com.milavia.report.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import android.os.Looper;

import com.milavia.openid.sdk.FunOpenIDSdk;
import com.milavia.openid.sdk.MacUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FunReportSdkTest {

    @Test
    public void eventsAreKeptWithTheConfiguredTokenAndAccessToken() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FunReportSdk.getInstance().init(new FunReportConfig.Builder(context).setToken("tk").setAppVersionCode(12)
                .setNeedClearEvents(true).build());
        FunReportSdk.getInstance().setAccessToken("at");
        FunReportSdk.getInstance().onEvent("red5001");
        Map<String, Object> params = new HashMap<>();
        params.put("amount", 3);
        FunReportSdk.getInstance().onEventIgnoreUpgradeUser("txx", params);
        JSONArray events = new JSONArray(context.getSharedPreferences(FunReportSdk.PREFS, Context.MODE_PRIVATE)
                .getString(FunReportSdk.KEY_EVENTS, "[]"));
        assertEquals(2, events.length());
        JSONObject last = events.getJSONObject(1);
        assertEquals("txx", last.getString("name"));
        assertEquals("tk", last.getString("token"));
        assertEquals("at", last.getString("accessToken"));
        assertEquals(3, last.getJSONObject("params").getInt("amount"));
    }

    @Test
    public void configNeedsContextTokenAndVersion() {
        Context context = RuntimeEnvironment.getApplication();
        try {
            new FunReportConfig.Builder(context).setAppVersionCode(12).build();
            fail();
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().startsWith("token"));
        }
        try {
            new FunReportConfig.Builder(context).setToken("tk").build();
            fail();
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().startsWith("appVersionCode"));
        }
    }

    @Test
    public void openIdSdkAnswersTheOaidListenerAndTakesTheMacFromMacUtils() {
        Context context = RuntimeEnvironment.getApplication();
        String[] oaid = {null};
        FunOpenIDSdk.getOaid(context, s -> oaid[0] = s);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", oaid[0]);
        String mac = MacUtils.getMac(context);
        assertEquals(mac == null ? "" : mac, FunOpenIDSdk.getMAC(context));
    }
}
