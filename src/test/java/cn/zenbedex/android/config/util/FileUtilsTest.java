package cn.zenbedex.android.config.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void writesAndReadsFilesAndKeyedValues() {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cpuinfo");
        assertTrue(FileUtils.writeText(file, "Hardware\t: board-1\nmodel name : cpu-9\nother : x\n"));
        Map values = FileUtils.readValues(file.getPath(), Arrays.asList("Hardware", "model name"), ":");
        assertEquals("board-1", values.get("Hardware"));
        assertEquals("cpu-9", values.get("model name"));
        assertEquals(2, values.size());
        assertTrue(FileUtils.readHead(file).startsWith("Hardware"));
        assertArrayEquals(new byte[0], FileUtils.readBytes(file.getPath() + ".absent"));
        assertFalse(FileUtils.writeText(file, null));
        assertEquals(0, file.length());
    }
}
