package com.lorverel.antifraud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The anti-fraud ping's device parameters, as AntiFraud builds them on each ad show. */
@RunWith(RobolectricTestRunner.class)
public class RequestParamsHelperTest {

    @Test
    public void deviceParamsAreCompleteAndEncode() {
        Context context = RuntimeEnvironment.getApplication();
        HashMap<String, String> params = RequestParamsHelper.defaultParams(context, "aid 1");
        assertEquals("com.zenlatro.xfhc.cc", params.get(RequestParamsHelper.KEY_PKG));
        assertEquals("20231202", params.get(RequestParamsHelper.KEY_CV));
        assertEquals("1.1.0", params.get(RequestParamsHelper.KEY_CVN));
        assertEquals("aid 1", params.get(RequestParamsHelper.KEY_AID));
        String query = RequestParamsHelper.formatParams(params);
        assertTrue(query, query.contains("anid=aid+1"));
        assertEquals(params.size(), query.split("&").length);
    }
}
