package cn.zenbedex.android.config.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.zenbedex.android.config.util.ContextValueSupplier;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiEntryTest {

    @Test
    public void hookedApiTableMatchesMethodSignaturesAndRecordsIds() throws Exception {
        Set<Integer> ids = new HashSet<>();
        for (Method m : TimeZone.class.getDeclaredMethods()) {
            ids.add(ApiEntry.match(ContextValueSupplier.signatureOf(m)));
        }
        assertTrue(ids.contains(35) && ids.contains(36));
        assertEquals(-1, ApiEntry.match(ContextValueSupplier.signatureOf(Object.class.getMethod("hashCode"))));

        ApiEntry recorder = new ApiEntry();
        recorder.add("hooked", 35);
        recorder.add("hooked", 35);
        recorder.add("hooked", 36);
        assertEquals(2, new org.json.JSONObject(recorder.toString()).getJSONArray("hooked").length());
        recorder.clear();
        assertEquals("{}", recorder.toString());
    }
}
