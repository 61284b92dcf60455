package cn.zenbedex.android.config.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SamplingGateTest {

    @Test
    public void samplesByTheStoredRateForADay() {
        Context context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        assertFalse(SamplingGate.shouldSample(context, "app-1"));
        SamplingGate.saveRecord(context, "app-1", now, 100);
        assertTrue(SamplingGate.shouldSample(context, "app-1"));
        assertFalse(SamplingGate.shouldSample(context, "app-2"));
        SamplingGate.saveRecord(context, "app-1", now, 0);
        assertFalse(SamplingGate.shouldSample(context, "app-1"));
        SamplingGate.saveRecord(context, "app-1", now - 86400001L, 100);
        assertFalse(SamplingGate.shouldSample(context, "app-1"));
    }
}
