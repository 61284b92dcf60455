package cn.zenbedex.android.config.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import cn.zenbedex.android.config.Token;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class DeviceCacheTest {

    @Test
    public void tokenInMemoryExpiresAfter72Hours() {
        DeviceCache.storeData("token-1");
        assertTrue(DeviceCache.isCacheValid());
        assertEquals("token-1", DeviceCache.getCachedData());
        ShadowSystemClock.advanceBy(Duration.ofHours(72).minusSeconds(11));
        assertTrue(DeviceCache.isCacheValid());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        assertFalse(DeviceCache.isCacheValid());
    }

    @Test
    public void recordWrittenIsReadBackAndExpires() {
        Context context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        DeviceCache.report(context, "flag-1", now);
        Token entry = DeviceCache.loadEntry(context);
        assertEquals("flag-1", entry.getValue());
        assertEquals(now - 10000L, entry.getTimestamp());
        assertTrue(DeviceCache.isCacheFresh(context));
        DeviceCache.report(context, "flag-1", now - Duration.ofHours(73).toMillis());
        assertFalse(DeviceCache.isCacheFresh(context));
    }

    @Test
    public void offlineBlackboxIsEncryptedAndWrapped() {
        String offline = DeviceCache.getDeviceInfo(RuntimeEnvironment.getApplication());
        String token = DeviceCache.getTokenInfo("token-2");
        String wrapped = DeviceCache.encode("{}");
        String prefix = wrapped.substring(0, wrapped.length() - Base64.encodeToString("{}".getBytes(), 11).length());
        assertTrue(offline.startsWith(prefix) && offline.length() > 40);
        assertTrue(token.startsWith(prefix) && !token.contains("token-2"));
        assertNull(DeviceCache.nextUniqueValue("seed", 10));
    }
}
