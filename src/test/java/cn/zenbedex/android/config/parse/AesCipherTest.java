package cn.zenbedex.android.config.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AesCipherTest {

    @Test
    public void modelKeepsReadValuesAndDropsFailedReads() throws Exception {
        AesCipher model = new AesCipher();
        model.setKeyA(() -> "battery");
        model.readChannel(() -> 7);
        model.readLocale(() -> {
            throw new SecurityException("no permission");
        });
        JSONObject json = model.toJson();
        assertEquals("battery", json.getString("keyA"));
        assertEquals(7, json.getInt("channel"));
        assertFalse(json.has("locale"));
        assertEquals(2, json.length());
    }
}
