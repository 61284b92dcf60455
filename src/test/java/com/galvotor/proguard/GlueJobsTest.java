package com.galvotor.proguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.galvotor.GlueTesting;
import com.galvotor.SafeActivity;
import com.galvotor.common.tough.R;
import com.galvotor.stats.PkxCacheProvider;
import com.galvotor.stump.PkxAudience;
import com.quavavo.MoneyAdsManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.GlueRoutes;
import standin.StandInServer;

/** The glue's own jobs, each from its entry point, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GlueJobsTest {

    private Application app;
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = GlueTesting.newProcess();
    }

    /** Each table of the cache provider takes, gives back, changes and drops rows. */
    @Test
    public void cacheProviderKeepsRowsOfEachTable() {
        ContentResolver resolver = app.getContentResolver();
        for (int code : new int[]{1, 2, 3, 4, 7, 9, 10}) {
            Uri uri = PkxCacheProvider.getUri(app, code);
            ContentValues row = new ContentValues();
            row.put("_id", 7);
            assertEquals(uri, resolver.insert(uri, row));
            ContentValues change = new ContentValues();
            change.put("_id", 8);
            assertEquals(1, resolver.update(uri, change, "_id=?", new String[]{"7"}));
            try (Cursor cursor = resolver.query(uri, null, "_id=?", new String[]{"8"}, null)) {
                assertEquals(1, cursor.getCount());
            }
            assertEquals(1, resolver.delete(uri, null, null));
        }
        assertEquals(-1, resolver.delete(Uri.parse("content://" + app.getPackageName() + ".PkxCacheProvider/none"), null, null));
        assertEquals(-1, resolver.delete(PkxCacheProvider.getUri(app, 5), null, null)); // coin records have no table
    }

    /** Message 5 fetches the switches, stores them and tells Unity; the next fetch is conditional. */
    @Test
    public void configSyncStoresTheServersSwitches() throws Exception {
        GlueRoutes.setSwitches(new JSONObject()
                .put("tools_config", new JSONObject().put("wheel", 1))
                .put("game_dl_config", new JSONArray().put(new JSONObject().put("name", "Game").put("pkgName", "com.example.game")))
                .put("group_config", new JSONObject().put("count", 2).put("sids", new JSONObject()
                        .put("0", new JSONArray().put("RewardVideo")).put("1", new JSONArray().put("RewardVideo")))));
        int before = StandInServer.received("config-server.example/nova/slot/getSrcPrio").size();
        PkxAudience.initAfter(app);
        MoneyAdsManager.getInstance().setToolsConfigListener(events::add);
        GlueTesting.await(() -> MoneyAdsManager.getInstance().groupSids.size() == 2);
        assertEquals("{\"wheel\":1}", events.get(0));
        assertTrue(AppPrefs.getInstance(app).getPrefs().getString("key_dl_config", "").contains("com.example.game"));
        assertEquals(2, AppPrefs.getInstance(app).getPrefs().getInt("key_compute_count", 0));
        assertEquals(2, MoneyAdsManager.getInstance().groupSids.size());

        new ConfigSyncHandler(app).sendEmptyMessage(5);
        GlueTesting.await(() -> StandInServer.received("config-server.example/nova/slot/getSrcPrio").size() == before + 2);
        StandInServer.Request second = StandInServer.received("config-server.example/nova/slot/getSrcPrio").get(before + 1);
        assertNotNull(second.header("If-Modified-Since"));
        assertEquals("20231202", second.param("vc"));
    }

    /** Protect rules for non-organic users alone are stored, and the next fetch is booked. */
    @Test
    public void configSyncTakesProtectRulesWithoutOrganicOnesAndBooksTheNextFetch() throws Exception {
        GlueRoutes.setSwitches(new JSONObject().put("protect_config",
                new JSONObject().put("non_organic", new JSONArray().put(new JSONObject().put("sid", 3).put("switch", 1)))));
        ConfigSyncHandler sync = new ConfigSyncHandler(app);
        sync.sendEmptyMessage(5);
        GlueTesting.await(() -> sync.hasMessages(5));
        assertEquals(1, app.getSharedPreferences("ext_carp_data_pipe", 0).getInt("pro_s_3_non", 0));
    }

    /** The app config comes from its file, the licence stays unset, the region is asked. */
    @Test
    public void appConfigAndRegionCheck() throws Exception {
        PkxAudience.initAfter(app);
        AppConfig config = AppConfig.getInstance(app);
        assertEquals("wx0a1b2c3d4e5f6a7b", config.getWxKey());
        assertEquals("Splash", config.getFunId(config.pidForType0));
        assertEquals("RewardVideo", config.getFunId(config.lastVideoPid));
        assertEquals("", config.getAppLicense());
        Activity unity = Robolectric.buildActivity(SafeActivity.class).setup().get();
        MoneyAdsManager.getInstance().init(unity);
        GlueTesting.await(() -> AppPrefs.getInstance(app).getPrefs().contains("key_china"));
        assertTrue(AppPrefs.getInstance(app).isChina());
    }

    /** An install of the APK the app expected is recorded, so the game counts as installed. */
    @Test
    public void installOfTheExpectedApkIsRecorded() throws Exception {
        PkxAudience.initAfter(app);
        InstallChannelManager.getInstance().downloadChannel = new ApkInfo("Game", "com.example.game", null, "", "", "");
        app.sendBroadcast(new Intent("android.intent.action.PACKAGE_ADDED", Uri.parse("package:com.example.game")));
        GlueTesting.await(() -> AppUtils.isAppInstalled("com.example.game"));
        assertEquals("#com.example.game", PackagePrefs.getInstance(app).getPrefs().getString("key_inst_packages", ""));
    }

    /** The "1000" entrance builds a plan; a claim unlocks the next task and asks for the calendar. */
    @Test
    public void dailyTaskPlanClaimAndCalendarPrompt() throws Exception {
        PkxAudience.initAfter(app);
        Activity unity = Robolectric.buildActivity(SafeActivity.class).setup().get();
        ViewGroup decor = (ViewGroup) unity.getWindow().getDecorView();
        GameDataStore.showEntrance();
        decor.findViewById(R.id.btn_chosen3).performClick();
        assertEquals(8, ((java.util.Map) GameDataStore.gameData.get("task")).size());
        ViewGroup days = decor.findViewById(R.id.fake_daily_task);
        ViewGroup firstDayTasks = days.getChildAt(0).findViewById(R.id.day_task_detail);
        firstDayTasks.getChildAt(0).findViewById(R.id.task_button).performClick();

        assertEquals(250, GameDataStore.getAccount());
        ItemData first = GameDataStore.getTaskList().get(0).items.get(0);
        ItemData second = GameDataStore.getTaskList().get(0).items.get(1);
        assertEquals(1, first.state);
        assertEquals(0, second.locked);
        assertTrue(AppPrefs.getInstance(app).getPrefs().getString("key_game_data", "").contains("game_1000"));
        android.app.Dialog calendar = ShadowDialog.getLatestDialog();
        assertTrue(calendar.isShowing());
        calendar.findViewById(R.id.positive).performClick();
        assertFalse(calendar.isShowing());
        assertEquals(1, AppPrefs.getInstance(app).getPrefs().getInt("calendarRequest", 0));
        assertTrue(shadowOf(unity).getLastRequestedPermission().requestedPermissions.length == 2);
    }
}
