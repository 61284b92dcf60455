package cn.zenbedex.android.bugly.crash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zenbedex.android.common.SdkUtils;

@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {

    @Test
    public void uncaughtCrashIsLoggedOncePerProcessAndHandedOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<Throwable> handedOn = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        try {
            CrashLogger.install(app);
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("first"));
            Thread.sleep(5);
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("second"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(2, handedOn.size());
        // The SDK keeps the first app context it is given; its files folder holds the log.
        File[] logs = new File(SdkUtils.getAppContext().getFilesDir(), "crash_logs").listFiles();
        assertEquals(1, logs.length);
        String text = new String(Files.readAllBytes(logs[0].toPath()));
        assertTrue(text.contains("second") && !text.contains("first"));
    }

    private static File file(String name, String... lines) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileWriter out = new FileWriter(file)) {
            for (String line : lines) {
                out.write(line + "\n");
            }
        }
        return file;
    }

    @Test
    public void crashFilesOfThisSdkAreFoundAndSortedNewestFirst() throws Exception {
        String frame = "    at cn.zenbedex.android.common.SdkUtils.toHex(SdkUtils.java:1)";
        assertTrue(CrashFileChecker.isCrashFile(file("p_100.log", "header", "java stacktrace:", "    at a.B.c(B.java:1)", frame)));
        assertFalse(CrashFileChecker.isCrashFile(file("p_200.log", "java stacktrace:", "    at a.B.c(B.java:1)")));
        String[] late = new String[13];
        Arrays.fill(late, "    at a.B.c(B.java:1)");
        late[0] = "java stacktrace:";
        late[12] = frame;
        assertFalse(CrashFileChecker.isCrashFile(file("p_300.log", late)));

        File[] files = {file("p_100.log"), file("p_300.log"), file("p_200.log")};
        Arrays.sort(files, new CrashFileComparator());
        assertArrayEquals(new String[]{"p_300.log", "p_200.log", "p_100.log"},
                new String[]{files[0].getName(), files[1].getName(), files[2].getName()});
    }
}
