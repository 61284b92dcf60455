package cn.zenbedex.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.zenbedex.android.core.config.Settings;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {

    @Test
    public void postSendsQueryAndBodyAndGivesTheReplyAndItsHeaders() throws Exception {
        StandInServer.start();
        Settings.httpTimeout = 5000;
        Map<String, String> query = new LinkedHashMap<>();
        query.put("appKey", "key 1");
        query.put("skipped", null);
        final Map<?, ?>[] headers = new Map<?, ?>[1];
        String reply = ConfigBase.post("https://risk.sdk.example/transport", query, "payload".getBytes(), 1,
                new ConfigBase.HeaderCallback() {
                    @Override
                    public void onHeaders(Map d) {
                        headers[0] = d;
                    }
                });

        List<StandInServer.Request> received = StandInServer.received("risk.sdk.example/transport");
        assertEquals("POST", received.get(0).method);
        assertEquals("payload", received.get(0).text());
        assertNull(received.get(0).param("skipped"));
        // The risk server's stand-in answers with the query it got and the body's size.
        JSONObject json = new JSONObject(reply);
        assertEquals("key 1", json.getString("appKey"));
        assertEquals(7, json.getInt("size"));
        assertTrue(headers[0].keySet().toString().toLowerCase().contains("content-type"));
    }

    @Test
    public void hexRoundTripHashAndPools() throws Exception {
        byte[] bytes = {0, 15, -1, 127};
        assertEquals("000FFF7F", SdkUtils.toHex(bytes));
        assertEquals(SdkUtils.toHex(bytes), SdkUtils.toHex(SdkUtils.fromHex("000fff7f")));
        assertEquals(SdkUtils.hashString("a"), SdkUtils.hashBytes("a".getBytes("UTF-8")));
        assertEquals("", SdkUtils.hashString(null));
        // The native bridge is a stand-in with no value.
        assertEquals("", SdkUtils.invokeHelper("key"));
        final java.util.concurrent.CountDownLatch ran = new java.util.concurrent.CountDownLatch(1);
        SdkUtils.executeIo(ran::countDown);
        assertTrue(ran.await(5, java.util.concurrent.TimeUnit.SECONDS));
    }
}
