package com.sdk.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.sdk.engine.ai.deviceid.UuidManager;
import com.sdk.engine.core.KeyValueStore;
import com.sdk.engine.net.crypto.aes.MagicHeader;
import com.sdk.engine.utils.StorageUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** The engine as the coin SDK joins it: init from its start, then getUUID with a callback. */
@RunWith(RobolectricTestRunner.class)
public class RiskControlEngineTest {
    private static final String AID = "aid.engine.example/aid/v1/uuid";
    private static final String LOG = "log.engine.example/log/v1/upload";

    private Context context;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    private Object[] getUuid() throws InterruptedException {
        final Object[] answer = new Object[2];
        final CountDownLatch done = new CountDownLatch(1);
        RiskControlEngine.getUUID((aid, code) -> {
            answer[0] = aid;
            answer[1] = code;
            done.countDown();
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return answer;
    }

    private static StandInServer.Request lastWith(String route, String text) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            List<StandInServer.Request> requests = StandInServer.received(route);
            for (int k = requests.size() - 1; k >= 0; k--) {
                if (requests.get(k).text().contains(text)) {
                    return requests.get(k);
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void getUuidAnswersWithTheIdThatTheAidServerGives() throws Exception {
        RiskControlEngine.init(context, "app-aid");
        Object[] answer = getUuid();

        String expected = UUID.nameUUIDFromBytes("app-aid".getBytes(StandardCharsets.UTF_8)).toString();
        assertEquals(expected, answer[0]);
        assertEquals(1, answer[1]);
        assertEquals(expected, StorageUtil.getValue("at_uuid"));
        JSONObject sent = new JSONObject(lastWith(AID, "\"app-aid\"").text());
        assertEquals("1.0", sent.getString("api_version"));
        // The data cipher's name is a hidden string: the data goes out empty.
        assertEquals("", sent.getString("data"));
    }

    @Test
    public void aidFailuresAnswerWithTheFailureCode() throws Exception {
        RiskControlEngine.init(context, "");
        Object[] answer = getUuid();
        assertNull(answer[0]);
        assertEquals(40001, answer[1]);

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        answer = getUuid();
        assertNull(answer[0]);
        assertEquals(4, answer[1]);
    }

    @Test
    public void startUnpacksTheSdkDataAndWritesTheConfEncrypted() throws Exception {
        RiskControlEngine.init(context, "app-data");
        getUuid();

        File confDir = new File(context.getFilesDir(), "secsdk/sdk_conf");
        File conf = new File(confDir, "sdk.conf");
        // The ciphers' names and the built-in key are hidden: the encrypted parts are empty.
        assertEquals(MagicHeader.get(), new String(Files.readAllBytes(conf.toPath()), StandardCharsets.UTF_8));
        assertFalse(new File(confDir, "version.conf").exists());
        assertEquals("1", new KeyValueStore(context).getString("SEC_DATA_VERSION", null));

        // Same data version and a conf file: the next start leaves the data as it is.
        long written = conf.lastModified();
        conf.setLastModified(written - 10000);
        RiskControlEngine.init(context, "app-data");
        getUuid();
        assertEquals(written - 10000, conf.lastModified());
    }

    @Test
    public void getUuidLogsTheOutcomeAndUploadsTheLogs() throws Exception {
        RiskControlEngine.init(context, "app-log");
        getUuid();

        StandInServer.Request upload = lastWith(LOG, ";app-log;");
        String body = upload.text();
        assertTrue(body.contains("#SYSINFO;"));
        assertTrue(body.contains("\"event\":\"aid\""));
        assertTrue(body.contains("\"code\":1"));
        assertTrue(upload.header("Content-Type").startsWith("multipart/form-data"));
        // The device id of the #FB line is the engine's persistent id, kept in the app's files.
        assertTrue(body.contains(";" + UuidManager.getUuid(context) + ";app-log;"));
    }
}
