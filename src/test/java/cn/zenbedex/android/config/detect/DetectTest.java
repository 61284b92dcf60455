package cn.zenbedex.android.config.detect;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.zenbedex.android.config.target.registry.AesCipher;
import cn.zenbedex.android.config.util.SystemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DetectTest {

    @Test
    public void extraDisplayIsSeenOnceAdded() {
        Context context = RuntimeEnvironment.getApplication();
        DeviceIdProvider.register(context);
        assertFalse(DeviceIdProvider.hasExtraDisplay());
        ShadowDisplayManager.addDisplay("w100dp-h100dp");
        ShadowLooper.idleMainLooper();
        assertTrue(DeviceIdProvider.hasExtraDisplay());
        assertFalse(EmulatorDetector.isEmulator(null, "any"));
    }

    @Test
    public void pluginReadersAnswerEmptyWithoutTheirPlugin() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(AesCipher.listClasses());
        assertNull(AesCipher.findClass("any.Plugin"));
        assertNull(SystemInfo.getPackageInfo(context.getPackageManager(), context.getPackageName()));
        assertTrue(SystemInfo.getInfo(context).isEmpty());
    }
}
