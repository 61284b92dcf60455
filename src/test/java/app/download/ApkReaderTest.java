package app.download;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApkReaderTest {

    @Test
    public void versionCodeOfInstalledAndUnknownPackages() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(20231202, ApkReader.getVersionCode(context, context.getPackageName()));
        assertEquals(-1, ApkReader.getVersionCode(context, "com.example.absent"));
        assertEquals(-1, ApkReader.getVersionCode(context, ""));
    }
}
