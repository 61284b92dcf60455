package com.bykv.api.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bykv.vk.openvk.api.proto.Result;

import org.junit.Test;

public class ResultBuilderTest {

    @Test
    public void buildsResultWithValuesNeverNull() {
        Result ok = ResultBuilder.create().setSuccess(true).setCode(0).setMessage("ok").build();
        assertTrue(ok.isSuccess());
        assertEquals(0, ok.code());
        assertEquals("ok", ok.message());
        assertNotNull(ok.values());
        Result unset = ResultBuilder.create().build();
        assertFalse(unset.isSuccess());
        assertEquals(-1, unset.code());
    }
}
