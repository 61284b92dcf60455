package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Downloads to a file or to memory, and posts, through TaskDispatcher and the stand-in file server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    static final String FILES = "https://files.dgb.example";

    Context app;
    final BlockingQueue<DownloadRequest> done = new ArrayBlockingQueue<>(4);
    final BlockingQueue<byte[]> bodies = new ArrayBlockingQueue<>(4);
    final DownloadListener listener = new DownloadListener() {
        @Override
        public void onComplete(Context context, DownloadRequest request, byte[] body) {
            if (body != null) {
                bodies.add(body);
            }
            done.add(request);
        }
    };

    @Before
    public void start() throws Exception {
        StatsReset.reset();
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    byte[] upload(String path, int size) {
        byte[] content = new byte[size];
        for (int i = 0; i < size; i++) {
            content[i] = (byte) (i * 31 + path.length());
        }
        assertEquals(200, TaskDispatcher.getInstance().sendBinaryRequestSync(app, 1, FILES + path, content, null, "application/octet-stream"));
        return content;
    }

    DownloadRequest download(String path, File file, long size) throws InterruptedException {
        TaskDispatcher.getInstance().sendGetRequest(app, 0, FILES + path, null, file.getPath(), size, listener);
        DownloadRequest request = done.poll(30, TimeUnit.SECONDS);
        assertTrue("no answer", request != null);
        return request;
    }

    @Test
    public void postedFileDownloadsToAFileAndToMemory() throws Exception {
        byte[] content = upload("/apk/a.bin", 10000);
        File file = new File(app.getFilesDir(), "dl/a.bin");
        assertEquals(200, download("/apk/a.bin", file, content.length).status);
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
        TaskDispatcher.getInstance().sendRequest(app, 0, FILES + "/apk/a.bin", listener);
        assertEquals(200, done.poll(30, TimeUnit.SECONDS).status);
        assertArrayEquals(content, bodies.poll());
    }

    @Test
    public void partialFileResumesWithARange() throws Exception {
        byte[] content = upload("/apk/b.bin", 9000);
        File file = new File(app.getFilesDir(), "b.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content, 0, 4000);
        }
        assertEquals(200, download("/apk/b.bin", file, content.length).status);
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
        List<StandInServer.Request> received = StandInServer.received("files.dgb.example/apk/b.bin");
        assertEquals("bytes=4000-", received.get(received.size() - 1).header("Range"));
    }

    @Test
    public void resumeOfAChangedFileStartsOver() throws Exception {
        byte[] content = upload("/apk/f.bin", 7000);
        File file = new File(app.getFilesDir(), "f.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2000]);
        }
        // an earlier run's part, of a version the server no longer has: the resume gets a 412
        String key = HexUtils.encode(FILES + "/apk/f.bin");
        ContentValuesStore state = new ContentValuesStore(app, AbstractDownloader.STATE_TABLE, key);
        while (state.getString("url") != null) {
            Thread.sleep(10); // the upload drops its row (the same url's) just after it answers
        }
        state.clear(key);
        state.putString("het", "\"old\"");
        assertEquals(200, download("/apk/f.bin", file, content.length).status);
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void fileOfAnUnknownSizeOrAWrongOneFails() throws Exception {
        byte[] content = upload("/apk/c.bin", 3000);
        File file = new File(app.getFilesDir(), "c.bin");
        assertEquals(492, download("/apk/c.bin", file, 0).status);
        assertEquals(492, download("/apk/c.bin", file, content.length + 1).status);
        assertEquals(false, file.exists());
    }

    @Test
    public void aRefusedTargetOutsideTheAppsStorageIsLeftAlone() throws Exception {
        File outside = File.createTempFile("keep", ".bin");
        Files.write(outside.toPath(), new byte[]{1});
        assertEquals(492, download("/apk/k.bin", outside, 10).status);
        assertTrue(outside.exists());
        outside.delete();
    }

    @Test
    public void redirectsAreFollowedUpToTheLimit() throws Exception {
        byte[] content = upload("/apk/d.bin", 500);
        File file = new File(app.getFilesDir(), "d.bin");
        assertEquals(200, download("/hop/hop/apk/d.bin", file, content.length).status);
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
        String endless = "/hop/hop/hop/hop/hop/hop/hop/apk/d.bin";
        // Each redirect is a retry: the first run ends when its retries run out, the next at the
        // redirect limit that carries over.
        assertEquals(497, download(endless, new File(app.getFilesDir(), "e.bin"), 500).status);
        assertEquals(8, download(endless, new File(app.getFilesDir(), "e.bin"), 500).status);
    }

    @Test
    public void failedPostsReportTheirStatus() {
        assertEquals(9, TaskDispatcher.getInstance().sendBinaryRequestSync(app, 1, "https://rc.dgb.example/none", new byte[1], null, null));
        long start = System.currentTimeMillis();
        // Redirects are retried: the fourth one finds the retries used up.
        assertEquals(497, TaskDispatcher.getInstance().sendBinaryRequestSync(app, 1, FILES + "/hop/hop/hop/hop/hop/x", new byte[1], null, null));
        assertTrue(System.currentTimeMillis() - start < 20000);
    }
}
