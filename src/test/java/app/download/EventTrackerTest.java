package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.provider.Settings;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import standin.StatsRoutes;

/** Event caching and batch upload, and the weekly input-method report. */
@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {
    static final String DATA = "stat.dgb.example/api/data";

    Context app;
    EventTracker tracker;

    @Before
    public void start() throws Exception {
        StatsReset.reset();
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        LogConfig.serviceUrls.put(ServiceUrls.DATA, "https://" + DATA);
        tracker = EventTracker.getInstance(app);
    }

    ReportConfig event(String key) {
        return new ReportConfig(0, 8, 1, key, 4);
    }

    @Test
    public void cachedEventsGoOutInOneBatchThenWaitForTheInterval() throws Exception {
        assertTrue(tracker.report(event("a"), "1"));
        assertTrue(tracker.report(event("a"), "1"));
        assertFalse("uploads are off until init turns them on", tracker.events.isEmpty());
        ServiceUrls.setUploadEnabled(app, true);
        int before = StandInServer.received(DATA).size();
        tracker.report(event("b"), "2");
        assertEquals(before + 1, StandInServer.received(DATA).size());
        JSONObject sent = new JSONObject(StatsRoutes.body(StandInServer.received(DATA).get(before)));
        assertEquals(3, sent.getJSONArray("d").length());
        assertTrue(tracker.events.isEmpty());
        assertEquals("the same event counts up", 2, tracker.counts.queryCount(new StatEvent("a", "1", 1)));

        tracker.report(event("c"), "3");
        assertEquals("the next upload waits for the interval", before + 1, StandInServer.received(DATA).size());
        assertFalse(tracker.events.isEmpty());
    }

    @Test
    public void aFullCacheDropsItsOldestEventAndKeepsTheNewOne() throws Exception {
        ContentValues big = new ContentValues();
        big.put("b", new String(new char[(int) TimeUtils.MAX_RECORD_BYTES]).replace('\0', 'x'));
        tracker.events.helper.getWritableDatabase().insert(EventTracker.EVENTS_TABLE, null, big);
        assertTrue(tracker.report(event("a"), "1"));
        assertEquals(1, new JSONArray(tracker.events.fetchBatch(0).getJson()).length());
    }

    @Test
    public void inputMethodIsReportedOnceAWeek() {
        Settings.Secure.putString(app.getContentResolver(), "default_input_method", "com.example.ime/.Ime");
        InputMethodTracker ime = new InputMethodTracker(app);
        assertTrue(ime.reportIfChanged());
        assertFalse(ime.reportIfChanged());
        assertEquals("sys20231202default_input", ime.defaultInfo.getTag());
    }
}
