package cn.zenbedex.android.core.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import cn.zenbedex.android.config.collect.DeviceInfoCollector;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceFeaturesTest {

    @Test
    public void featuresOfThisAppAndItsNetworksReachTheProfile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> all = new ArrayList<>();
        for (Field field : Manifest.permission.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                all.add((String) field.get(null));
            }
        }
        shadowOf(app).grantPermissions(all.toArray(new String[0]));

        DeviceInfoCollector collector = DeviceInfoCollector.create(app);
        collector.run();
        JSONObject profile = new JSONObject(collector.getStatus());
        String version = profile.getString("keyAa");
        assertTrue(version.startsWith(app.getPackageName()) && version.endsWith("1.1.0"));
        // The network here has no link properties: no DNS servers, and no failure.
        assertEquals("", profile.getString("keyZ"));
        assertTrue(profile.getJSONObject("index").toString().contains("lo"));
        assertEquals(0, profile.getInt("flags2"));
    }
}
