package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Preferences mirrored into system settings, cache paths, and the byte and stream codecs. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    Context app;

    @Before
    public void start() {
        StatsReset.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void preferencesOutliveTheAppsOwnFile() {
        PrefsStore prefs = PrefsStore.getInstance(app);
        assertTrue(prefs.setString("tk", "t-1"));
        assertEquals("t-1", Settings.System.getString(app.getContentResolver(), "tk"));
        app.getSharedPreferences("dgb", Context.MODE_PRIVATE).edit().clear().commit();
        PrefsStore.instance = null;
        assertEquals("t-1", PrefsStore.getInstance(app).getString("tk", null));
    }

    @Test
    public void cacheFilesLiveInTheHiddenInternalFolder() {
        CacheFileUtils.init(app);
        File file = new File(StoragePaths.getCacheFilePath("https://files.dgb.example/a", "id-1"));
        assertTrue(file.isFile());
        assertEquals(new File(app.getCacheDir(), ".cache/.cachedfiles/" + HashUtils.sha1Hex("https://files.dgb.example/a")), file);
        assertEquals(new File(app.getFilesDir(), "x.apk").getAbsolutePath(), StoragePaths.getSaveFilePath(null, "x.apk"));
    }

    @Test
    public void codecsRoundTrip() throws Exception {
        byte[] data = "stats \u00e9v\u00e9nement 12345".getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream encoded = new ByteArrayOutputStream();
        try (OutputStream out = new EncodingOutputStream(encoded)) {
            out.write(data, 0, 5);
            out.write(data, 5, data.length - 5);
        }
        assertEquals(java.util.Base64.getEncoder().encodeToString(data), encoded.toString("US-ASCII"));
        InputStream in = new ProcessingInputStream(new ByteArrayInputStream(encoded.toByteArray()), new CipherTransformer(false), true);
        ByteArrayOutputStream decoded = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0; ) {
            decoded.write(b);
        }
        assertArrayEquals(data, decoded.toByteArray());

        assertArrayEquals(data, new BitStringCodec().decode(new BitStringCodec().encode(data)));

        ByteArrayOutputStream utf = new ByteArrayOutputStream();
        new DataOutputStream(utf).writeUTF("a\u0000\ud83d\ude00");
        assertEquals("a\u0000\ud83d\ude00", BufferedDataInput.readLengthPrefixedString(
                new DataInputStream(new ByteArrayInputStream(utf.toByteArray()))));
    }
}
