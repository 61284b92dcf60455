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

    @Test
    public void factsOfTheAppItself() {
        Context context = RuntimeEnvironment.getApplication();
        BaseAppInfo info = new BaseAppInfo(context.getPackageName(), context, "ch");
        assertEquals("1.1.0", info.getVersionName());
        assertEquals("20231202", info.getVersionCode());
        assertEquals("false", info.getSystemApp());
        assertEquals(null, new BaseAppInfo("com.example.absent", context, "ch").getVersionName());
    }
}
