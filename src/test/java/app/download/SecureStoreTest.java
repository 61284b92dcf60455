package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The encrypted key-value store: values survive a reopen, and only with the right password. */
@RunWith(RobolectricTestRunner.class)
public class SecureStoreTest {
    Context app;

    @Before
    public void start() {
        StatsReset.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void valuesRoundTripThroughTheFileAndNeedThePassword() {
        SecureStore store = SecureStore.open(app, "vault", "pw-1".toCharArray());
        Callbacks section = store.getValue("user");
        assertTrue(section.put("name", "Ada", TokenManager.STRING));
        assertTrue(section.put("gone", "x", TokenManager.STRING));
        try {
            SecureStore.open(app, "vault", "other".toCharArray());
            fail("an open store refuses another password");
        } catch (RuntimeException expected) {
        }
        store.close();
        assertTrue(app.getDatabasePath("vault.sp").isFile());

        Callbacks reopened = SecureStore.open(app, "vault", "pw-1".toCharArray()).getValue("user");
        assertEquals("Ada", reopened.get("name", null, TokenManager.STRING));
        assertTrue(reopened.contains("gone"));
        assertFalse(reopened.contains("never"));
        SecureStore.INSTANCES.get("vault.sp").close();

        Callbacks wrong = SecureStore.open(app, "vault", "pw-2".toCharArray()).getValue("user");
        assertNull(wrong.get("name", null, TokenManager.STRING));
        assertFalse(wrong.put("name", "Eve", TokenManager.STRING));
        assertNull(SecureStore.openWithMode(app, "absent", "pw".toCharArray(), SecureStore.MODE_OPEN_EXISTING));
    }
}
