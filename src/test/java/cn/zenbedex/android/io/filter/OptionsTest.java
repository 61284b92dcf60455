package cn.zenbedex.android.io.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.getkeepsafe.relinker.ReLinker;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zenbedex.android.core.RuntimeState;
import cn.zenbedex.android.core.config.Settings;
import cn.zenbedex.android.shell.TDOption;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    @Test
    public void optionsReachTheSettingsTheTransportReads() {
        Map<String, Object> options = new HashMap<>();
        options.put("partnerCode", "partner");
        options.put("appKey", "key");
        options.put("domain", "https://risk.example");
        options.put("httpTimeout", 500);
        SdkSetup.fillConfig(new TDOption("", options));
        assertEquals("partner", RuntimeState.partnerCode);
        assertEquals("key", Settings.appKey);
        assertEquals(2000, Settings.httpTimeout);
        assertTrue(RuntimeState.serverUrl.startsWith("https://risk.example"));

        options.put("enterpriseUrl", "https://own.example/x");
        options.put("httpTimeout", 9000);
        SdkSetup.fillConfig(new TDOption("", options));
        assertEquals("https://own.example/x", RuntimeState.serverUrl);
        assertEquals(9000, Settings.httpTimeout);
    }

    @Test
    public void emptyParameterFailsInReleaseAndThrowsInDebug() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(SdkSetup.checkParam(app, "value", "msg"));
        assertFalse(SdkSetup.checkParam(app, "", "msg"));
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        try {
            SdkSetup.checkParam(app, null, "msg");
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("msg", expected.getMessage());
        } finally {
            app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        }
    }

    @Test
    public void setupTellsItsCallbackWhenTheLibraryIsMissing() throws Exception {
        final CountDownLatch failed = new CountDownLatch(1);
        SdkSetup.setup(RuntimeEnvironment.getApplication(), "absent", null, new ReLinker.LoadListener() {
            @Override
            public void success() {
            }

            @Override
            public void failure(Throwable t) {
                failed.countDown();
            }
        });
        assertTrue(failed.await(10, TimeUnit.SECONDS));
    }
}
