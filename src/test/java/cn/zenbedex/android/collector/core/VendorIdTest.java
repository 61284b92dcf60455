package cn.zenbedex.android.collector.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import cn.zenbedex.android.deviceid.VendorIdCollector;
import vendor.remote.aidl.service.IdentifierService;

@RunWith(RobolectricTestRunner.class)
public class VendorIdTest {

    /** Starts the manager and waits until it hands its result to the log; returns that text. */
    private static String collect(Application app) throws InterruptedException {
        ShadowLog.clear();
        VendorIdCollector.getInstance().start(app);
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                if (item.type == android.util.Log.INFO && (item.msg.equals("null") || item.msg.startsWith("{"))) {
                    return item.msg;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no result handed on");
    }

    /** A vendor service of this machine's own, answering in process. */
    private static IBinder vendorService(final String oaid, final String vaid) {
        final Binder binder = new Binder();
        binder.attachInterface(new IdentifierService() {
            @Override public String fetchOaid() { return oaid; }
            @Override public String fetchDeviceId() { return vaid; }
            @Override public String fetchToken() { return null; }
            @Override public boolean isSupported() { return true; }
            @Override public IBinder asBinder() { return binder; }
        }, IdentifierService.DESCRIPTOR);
        return binder;
    }

    @Test
    public void noVendorServiceGivesNoResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("null", collect(app));
        assertNull(VendorIdCollector.getInstance().getState().toJson());
    }

    @Test
    public void theVendorThatAnswersAnOaidIsSelected() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName("vendor", "Service");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new CollectorManager(app, null).createIntent(), name, vendorService("oaid-1", null));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new ServiceStarter(app, null).createIntent(), name, vendorService(null, "vaid-2"));

        String delivered = collect(app);
        JSONObject state = VendorIdCollector.getInstance().getState().toJson();
        assertTrue(state.toString().contains("oaid-1"));
        assertFalse(state.toString().contains("vaid-2"));
        assertEquals(state.toString(), delivered);
    }
}
