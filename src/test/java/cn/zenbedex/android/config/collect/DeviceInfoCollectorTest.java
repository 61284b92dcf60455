package cn.zenbedex.android.config.collect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoCollectorTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void collectsTheProfileFromEveryCollectorGroup() throws Exception {
        DeviceInfoCollector collector = DeviceInfoCollector.create(context);
        assertNull(collector.getBytes());
        collector.run();
        JSONObject profile = new JSONObject(collector.getStatus());
        assertTrue(profile.getString("channel").startsWith(context.getPackageName() + ","));
        assertTrue(profile.getString("keyP").contains(Build.MODEL));
        assertEquals(Build.FINGERPRINT, profile.getString("checksum"));
        assertEquals(context.getApplicationInfo().dataDir, profile.getString("key2"));
        assertArrayEquals(collector.getStatus().getBytes(StandardCharsets.UTF_8), collector.getBytes());
    }

    @Test
    public void stopEndsTheCollectionAfterTheCurrentGroup() throws Exception {
        DeviceInfoCollector collector = DeviceInfoCollector.create(context);
        collector.stop();
        collector.run();
        JSONObject profile = new JSONObject(collector.getStatus());
        assertTrue(profile.has("channel"));
        assertFalse(profile.has("keyP"));
    }
}
