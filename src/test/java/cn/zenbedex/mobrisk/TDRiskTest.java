package cn.zenbedex.mobrisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import cn.zenbedex.mobrisk.bridge.CaptchaLauncher;
import cn.zenbedex.mobrisk.util.ReflectionUtil;
import cn.zenbedex.mobrisk.util.VersionInfo;

@RunWith(RobolectricTestRunner.class)
public class TDRiskTest {

    private static TDRisk.Builder coinSdkBuilder(String country) {
        return new TDRisk.Builder().partnerCode("YOUR_PARTNER_CODE").appKey("key")
                .country(country).tapToClose(false).openLog(true)
                .hideWebCloseButton(true).hideLoadHud(true).language(1);
    }

    @Test
    public void initThenBlackBoxEndsInTheCoreLookupFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TDRisk.initWithOptions(app, coinSdkBuilder(TDRisk.COUNTRY_CN));

        // The core class name is hidden and does not resolve here: the sync form gives null and
        // the async form answers with the error JSON.
        assertNull(ReflectionUtil.getSdkInfo());
        final List<String> events = new ArrayList<>();
        TDRisk.getBlackBox(new TDRiskCallback() {
            @Override
            public void onEvent(String blackBox) {
                events.add(blackBox);
            }
        });
        assertEquals(1, events.size());
        assertTrue(new JSONObject(events.get(0)).toString().contains(ClassNotFoundException.class.getName()));
        assertEquals("1.1.0", VersionInfo.getVersionName(app));
    }

    @Test
    public void unknownCountryIsLoggedAndLeftOut() {
        ShadowLog.clear();
        TDRisk.initWithOptions(RuntimeEnvironment.getApplication(), coinSdkBuilder("zz"));
        boolean warned = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            warned |= item.type == Log.WARN && item.msg.endsWith("zz");
        }
        assertTrue(warned);
    }

    @Test
    public void captchaWithoutItsLibraryClassesIsNotLaunched() {
        TDRisk.initWithOptions(RuntimeEnvironment.getApplication(), coinSdkBuilder(null));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TDRisk.showCaptcha(activity, null);
        assertFalse(CaptchaLauncher.launched);
    }
}
