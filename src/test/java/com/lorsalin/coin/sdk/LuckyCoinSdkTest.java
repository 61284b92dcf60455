package com.lorsalin.coin.sdk;

import static com.lorsalin.coin.sdk.CoinTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.lorsalin.coin.sdk.entity.AppType;
import com.lorsalin.coin.sdk.entity.BuyType;
import com.lorsalin.coin.sdk.entity.CustomerServiceType;
import com.lorsalin.coin.sdk.entity.Fingerprint;
import com.lorsalin.coin.sdk.entity.User;
import com.lorsalin.coin.sdk.listeners.LuckyTouchListener;
import com.lorsalin.coin.sdk.listeners.OnAppTypeChangedListener;
import com.milavia.ad.sdk.FunAdSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;

/** The SDK's start, login, account and device jobs. */
@RunWith(RobolectricTestRunner.class)
public class LuckyCoinSdkTest {

    @Test
    public void startReportsAppTypeTracksActivitiesAndFetchesDeviceToken() throws Exception {
        List<Object> types = new ArrayList<>();
        LuckyCoinSdk sdk = CoinTest.start(new LuckyCoinConfig.Builder().setOnAppTypeChangedListener(new OnAppTypeChangedListener() {
            @Override
            public void onAppTypeChanged(AppType appType) {
                types.add(appType);
            }

            @Override
            public void onBuyTypeChanged(BuyType buyType) {
                types.add(buyType);
            }
        }));
        assertTrue(sdk.isInitialized());
        await(() -> types.contains(BuyType.UNKNOWN));
        assertEquals(AppType.N, types.get(0));
        assertEquals(AppType.N, sdk.getAppType());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(activity, LifecycleProvider.getCurrentActivity());
        await(() -> !DeviceIdStore.getTpId().isEmpty());
        assertEquals("1.0.0", sdk.getSdkVersion());
    }

    @Test
    public void loginKeepsTokenAndHandsHostTheUserAndForbiddenPlatforms() throws Exception {
        List<List<String>> forbidden = new ArrayList<>();
        LuckyCoinSdk sdk = CoinTest.start(new LuckyCoinConfig.Builder().setOnForbiddenInitPlatformsListener(forbidden::add));
        CoinTest.Recorder<String> login = await(recorder(sdk));
        JSONObject user = new JSONObject(login.body);
        assertEquals(user.getString("accessToken"), sdk.getAccessToken());
        assertEquals(sdk.getAccessToken(), login.result);
        assertEquals(user.getLong("userId"), sdk.getUserId());
        assertEquals(Collections.singletonList(Collections.<String>emptyList()), forbidden);
    }

    private static CoinTest.Recorder<String> recorder(LuckyCoinSdk sdk) {
        CoinTest.Recorder<String> login = new CoinTest.Recorder<>();
        sdk.login("host-token", false, login);
        return login;
    }

    @Test
    public void userQueryThenUnregisterLogoutAndClear() throws Exception {
        LuckyCoinSdk sdk = CoinTest.loggedIn();
        CoinTest.Recorder<User> user = new CoinTest.Recorder<>();
        sdk.queryUser(user);
        assertEquals(sdk.getUserId(), await(user).result.userId);
        CoinTest.Recorder<String> gone = new CoinTest.Recorder<>();
        sdk.unregister(gone);
        assertEquals("true", await(gone).result);
        CoinTest.Recorder<User> after = new CoinTest.Recorder<>();
        sdk.queryUser(after);
        assertTrue(await(after).error.isAuthFail());
        sdk.logout();
        assertEquals("", sdk.getAccessToken());
        sdk.setOaid("oaid-1");
        sdk.clearAll();
        assertEquals("", SdkPreferenceStore.get().prefs.getString("lck_oaid", ""));
    }

    @Test
    public void fingerprintGathersTheThreeDeviceIds() throws Exception {
        LuckyCoinSdk sdk = CoinTest.start(new LuckyCoinConfig.Builder());
        sdk.onPermissionGranted();
        List<Fingerprint> prints = new ArrayList<>();
        sdk.getDeviceFingerprint(prints::add);
        await(() -> prints.size() == 1);
        assertEquals(DeviceIdStore.getTpId(), prints.get(0).getTyDeviceToken());
        assertFalse(prints.get(0).getTyDeviceToken().isEmpty());
        assertEquals(DeviceIdStore.tdId, prints.get(0).getTdBlackBox());
        assertEquals(DeviceIdStore.cachedId == null ? "" : DeviceIdStore.cachedId, prints.get(0).getAtUUID());
    }

    @Test
    public void eventsWaitForALoginAndCsjErrorsAreCountedByReason() throws Exception {
        LuckyCoinSdk sdk = CoinTest.start(new LuckyCoinConfig.Builder());
        SdkPreferenceStore.get().prefs.edit().putStringSet("lck_csjerrsnset", Collections.singleton("timeout")).apply();
        sdk.onAdLoadError("csjReward", "ad-1", 40029, "40029 timeout reached");
        sdk.onAdLoadError("gdt", "ad-2", 1, "1 timeout");
        assertEquals(1, sdk.getCsjErrorCount("timeout"));
        sdk.report("game_open", Collections.<String, Object>singletonMap("k", "v"));
        int sent = StandInServer.received("api.rewards.example/api/v1/event").size();
        CoinTest.Recorder<String> login = new CoinTest.Recorder<>();
        sdk.login("host-token", false, login);
        await(() -> StandInServer.received("api.rewards.example/api/v1/event").size() > sent);
        String batch = StandInServer.received("api.rewards.example/api/v1/event").get(sent).text();
        assertTrue(batch.contains("csj_load_err") && batch.contains("game_open") && !batch.contains("ad-2"));
        sdk.clearCsjErrorCount();
        assertEquals(0, sdk.getCsjErrorCount("timeout"));
    }

    @Test
    public void clicksAdControlAndServiceContact() throws Exception {
        LuckyCoinSdk sdk = CoinTest.loggedIn();
        int clicks = StandInServer.received("api.rewards.example/api/v1/click").size();
        CoinTest.Recorder<Boolean> click = new CoinTest.Recorder<>();
        sdk.reportClick(Collections.singletonMap("type", "banner"), click);
        assertTrue(await(click).result);
        LuckyTouchListener touch = new LuckyTouchListener("task", "COMMON");
        View view = new View(RuntimeEnvironment.getApplication());
        touch.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 6, 0));
        touch.onTouch(view, MotionEvent.obtain(0, 80, MotionEvent.ACTION_UP, 5, 6, 0));
        await(() -> StandInServer.received("api.rewards.example/api/v1/click").size() == clicks + 2);
        assertTrue(StandInServer.received("api.rewards.example/api/v1/click").get(clicks + 1).text().contains("\"caseType\":\"COMMON\""));
        CoinTest.Recorder<String> control = new CoinTest.Recorder<>();
        LuckyCoinSdk.queryAdControl(Collections.<String, Object>singletonMap("scene", "home"), control);
        assertEquals("home", new JSONObject(await(control).result).getJSONObject("extra").getString("scene"));
        List<String> contacts = new ArrayList<>();
        sdk.getServiceContact(CustomerServiceType.OUT, contacts::add);
        await(() -> contacts.size() == 1);
        sdk.getServiceContact(CustomerServiceType.OUT, contacts::add);
        assertEquals(contacts.get(0), contacts.get(1));
        assertTrue(contacts.get(0).contains("OUT"));
    }

    @Test
    public void deviceFlags() throws Exception {
        LuckyCoinSdk sdk = CoinTest.start(new LuckyCoinConfig.Builder());
        assertFalse(sdk.isADBEnabled());
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        assertTrue(sdk.isADBEnabled());
        assertTrue(sdk.isAccessibilityEnabled());
        assertFalse(sdk.isVPN() || sdk.isRoot() || sdk.isDevelopmentSettingsEnabled());
        assertEquals(1, FunAdSdk.getRewardEnv().getEnv().getInt("s_ab"));
    }
}
