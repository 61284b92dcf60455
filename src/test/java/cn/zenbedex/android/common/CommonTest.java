package cn.zenbedex.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.zenbedex.android.core.config.Settings;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {

    @Test
    public void postSendsQueryAndBodyAndGivesTheErrorTextOnAFailedStatus() throws Exception {
        StandInServer.start();
        Settings.httpTimeout = 5000;
        Map<String, String> query = new LinkedHashMap<>();
        query.put("appKey", "key 1");
        query.put("skipped", null);
        String reply = ConfigBase.post("https://localhost/transport", query, "payload".getBytes(), 1, null);

        List<StandInServer.Request> received = StandInServer.received("localhost/transport");
        assertEquals(1, received.size());
        assertEquals("POST", received.get(0).method);
        assertEquals("payload", received.get(0).text());
        assertEquals("key 1", received.get(0).param("appKey"));
        assertNull(received.get(0).param("skipped"));
        // No route answers this path: the stand-in says 404, and post returns its error text.
        assertTrue(reply.endsWith("404"));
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
