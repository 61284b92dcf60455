package cn.zenbedex.android.shell.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.provider.Settings;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShellJsonTest {

    @Test
    public void settingsPropertyOrNull() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), "risk_key", "value");
        Settings.Secure.putString(app.getContentResolver(), "risk_empty", "");
        assertEquals("value", PropertyReader.getProperty(app, "risk_key"));
        assertNull(PropertyReader.getProperty(app, "risk_empty"));
        assertNull(PropertyReader.getProperty(app, "risk_absent"));
        assertNull(PropertyReader.getPropertyOne(null));
    }

    @Test
    public void payloadWithoutTheTrimmedArrayStaysWhole() throws Exception {
        JSONObject payload = new JSONObject().put("a", "0123456789");
        assertEquals(payload.toString(), ShellCrypto.compact(payload, 1 << 20));
        assertEquals("{\"a\":\"0123456789\"}", ShellCrypto.compact(payload, 4));
    }
}
