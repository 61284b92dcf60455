package cn.zenbedex.android.core.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceFeaturesTest {

    @Test
    public void featuresOfThisAppAndItsNetworks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> all = new ArrayList<>();
        for (Field field : Manifest.permission.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                all.add((String) field.get(null));
            }
        }
        shadowOf(app).grantPermissions(all.toArray(new String[0]));

        String version = DeviceInfo.getPackageVersion(app);
        assertTrue(version.startsWith(app.getPackageName()) && version.endsWith("1.1.0"));
        // The network here has no link properties: no DNS servers, and no failure.
        assertEquals("", DeviceInfo.getDnsServers(app, app.getSystemService(ConnectivityManager.class),
                app.getSystemService(WifiManager.class)));
        DeviceInfo.clearCache();
        assertTrue(DeviceInfo.getNetworkInfo(app, "none").values().toString().contains("lo"));
        assertEquals(0, DeviceInfo.getNativeCheckResult());
    }
}
