package com.bytedance.mobsecBiz.matrix.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import ms.telemetry.dispatch.OpCodeDispatcher;
import standin.StandInServer;

/** The security SDK's network operations, dispatched by its host to the app's clients. */
@RunWith(RobolectricTestRunner.class)
public class NetClientTest {
    private static final String URL = "https://api.sdk.example/mssdk/op";

    @Before
    public void setUp() throws Exception {
        StandInServer.route("api.sdk.example/mssdk/op", request -> {
            if ("fail".equals(request.param("mode"))) {
                return new StandInServer.Reply(500, "text/plain", new byte[0]);
            }
            byte[] echo = ("got " + request.method + " " + request.header("Cookie") + " " + request.text())
                    .getBytes(StandardCharsets.UTF_8);
            return new StandInServer.Reply(200, "application/octet-stream", echo);
        });
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        OpCodeDispatcher.init(app);
    }

    private static String text(Object[] result) {
        return new String((byte[]) result[1], StandardCharsets.UTF_8);
    }

    @Test
    public void postGetAndDownloadThroughEitherClient() throws Throwable {
        for (AbstractNetClient client : new AbstractNetClient[]{new HttpUrlClient(), new TTNetHttpClient()}) {
            OpCodeDispatcher.registerNetClient(client);
            Object[] post = (Object[]) OpCodeDispatcher.dispatch(OpCodeDispatcher.MODULE_POST, 0, 0, URL,
                    new Object[]{"body".getBytes(StandardCharsets.UTF_8), "s1"});
            assertEquals("200", post[0]);
            assertEquals("got POST sessionid=s1 body", text(post));
            Object[] get = (Object[]) OpCodeDispatcher.dispatch(OpCodeDispatcher.MODULE_GET, 0, 0, URL, "s2");
            assertEquals("got GET sessionid=s2 ", text(get));
            File file = File.createTempFile("mssdk", ".bin");
            Object[] download = (Object[]) OpCodeDispatcher.dispatch(OpCodeDispatcher.MODULE_DOWNLOAD, 0, 0, URL, file.getPath());
            assertEquals("200", download[0]);
            assertNull(download[1]);
            assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).startsWith("got GET"));
            assertNull(OpCodeDispatcher.dispatch(5, 0, 0, URL, null));
        }
    }

    @Test
    public void errorStatusGivesNoBodyAndNoPermissionGivesNothing() throws Throwable {
        Object[] failed = new HttpUrlClient().post2(URL + "?mode=fail", new byte[0], "s");
        assertArrayEquals(new Object[]{"500", null}, failed);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.INTERNET);
        assertNull(new HttpUrlClient().handle(OpCodeDispatcher.MODULE_GET, 0, 0, URL, "s"));
    }
}
