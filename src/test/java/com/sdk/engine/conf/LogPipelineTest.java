package com.sdk.engine.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sdk.engine.conf.codec.LogCodec;
import com.sdk.engine.conf.header.LogReport;
import com.sdk.engine.core.EngineContext;
import com.sdk.engine.core.report.ReportItem;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** The log store, the send strategy and the upload's failure path. */
@RunWith(RobolectricTestRunner.class)
public class LogPipelineTest {
    private Context context;
    private LogConfig config;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ReportItem conf = new ReportItem().put("log.cloud.url", "https://log.engine.example/log/v1/fail");
        config = new LogConfig(new EngineContext(context, conf));
    }

    private File fill(String name, int size, boolean fresh) throws Exception {
        File file = new File(config.getLogDir(), name);
        byte[] data = new byte[size];
        Arrays.fill(data, (byte) 'x');
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(LogCodec.encode(data, fresh));
        }
        return file;
    }

    @Test
    public void aFullLogRotatesPastAStaleOne() throws Exception {
        LogFileManager manager = new LogFileManager(config);
        String prefix = context.getPackageName().replace('.', '_') + "_sdk_";
        File full = fill(prefix + "0.log", 20480, true);
        File stale = fill(prefix + "1.log", 100, false);

        manager.writeLog("{\"line\":1}");

        File next = new File(config.getLogDir(), prefix + "2.log");
        assertEquals("#LOG;1.1\n{\"line\":1}\n", new String(Files.readAllBytes(next.toPath()), StandardCharsets.UTF_8));
        assertTrue(full.exists());
        assertFalse(stale.exists());
    }

    @Test
    public void mobileDataTakesFilesUpToTheDailyQuota() throws Exception {
        new File(config.getLogDir()).mkdirs();
        File small = fill("a_0.log", 200, true);
        File large = fill("b_0.log", 500, true);
        DailyQuotaPolicy policy = new DailyQuotaPolicy(config.getContext());
        String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        long sentToday = policy.getDailyLimit() - 500;
        config.getContext().getKeyValueStore().putLong("log_send_bytes_" + today, sentToday);

        List<File> both = Arrays.asList(small, large);
        assertEquals(Arrays.asList(small), policy.selectFiles(both, 10));
        policy.onFilesSent(Arrays.asList(small), 10);
        assertEquals(sentToday + small.length() + 10, config.getContext().getKeyValueStore().getLong("log_send_bytes_" + today));

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(both, policy.selectFiles(both, 10));
    }

    @Test
    public void aRefusedUploadKeepsTheFilesAndReportsTheCode() throws Exception {
        StandInServer.start();
        StandInServer.route("log.engine.example/log/v1/fail", request -> new StandInServer.Reply(500, "text/plain",
                "busy".getBytes(StandardCharsets.UTF_8)));
        LogFileManager manager = new LogFileManager(config);
        manager.writeLog("{\"event\":\"kept\"}");
        final LogReport[] report = new LogReport[1];
        final CountDownLatch done = new CountDownLatch(1);

        new LogSender(manager, config).send(r -> {
            report[0] = r;
            done.countDown();
        });

        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals("30300", new JSONObject(report[0].toMetaString()).getString("code"));
        assertEquals(2, manager.listLogs(3).size());
        assertTrue(StandInServer.received("log.engine.example/log/v1/fail").get(0).text().contains("\"event\":\"kept\""));
    }
}
