package com.lorsalin.coin.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/** The risk / id helpers that nothing in the app calls yet. */
@RunWith(RobolectricTestRunner.class)
public class DormantHelpersTest {

    @Test
    public void tagCodecReadsBackWhatItWrites() {
        MapStruct struct = new MapStruct();
        struct.uid = 5_000_000_000L;
        struct.enabled = false;
        struct.timestamp = 300;
        struct.extras = new HashMap<>();
        struct.extras.put("k", "v");
        struct.counts = new HashMap<>();
        struct.counts.put(7, 70000);
        struct.ttl = -1;
        struct.headers = new HashMap<>();
        ProtoWriter writer = new ProtoWriter();
        struct.writeTo(writer);
        MapStruct back = new MapStruct();
        back.readFrom(new ProtoReader(writer.toByteArray()));
        assertTrue(struct.equals(back));

        // Optional fields left out on write keep the reader's value; a skipped field is passed over.
        PointData point = new PointData();
        point.index = 3;
        point.offsetX = 1.5f;
        ProtoWriter pointWriter = new ProtoWriter();
        point.writeTo(pointWriter);
        PointData pointBack = new PointData();
        pointBack.scaleX = 2f;
        pointBack.readFrom(new ProtoReader(pointWriter.toByteArray()));
        assertEquals(3, pointBack.index);
        assertEquals(1.5f, pointBack.offsetX, 0f);
        assertEquals(2f, pointBack.scaleX, 0f);
        assertNull(new ProtoReader(pointWriter.toByteArray()).readString(3, false));
    }

    @Test
    public void xxteaDecryptsWhatItEncrypts() {
        byte[] key = "a key longer than sixteen bytes".getBytes(StandardCharsets.UTF_8);
        byte[] data = "coin sdk payload".getBytes(StandardCharsets.UTF_8);
        byte[] sealed = XxteaCodec.encrypt(data, key);
        assertArrayEquals(data, XxteaCodec.decrypt(sealed, key));
    }

    @Test
    public void hiddenStringChecksEndInTheirNotFoundPaths() {
        assertEquals(0, EnvironmentChecker.computeRiskLevel(RuntimeEnvironment.getApplication()));
        assertEquals(-1, new ContentProviderFetcher().getResult(RuntimeEnvironment.getApplication()).code);
    }
}
