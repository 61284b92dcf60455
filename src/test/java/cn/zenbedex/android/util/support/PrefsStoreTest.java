package cn.zenbedex.android.util.support;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {

    @Test
    public void savedValueIsLoaded() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("none", PrefsStore.load(app, "k", "none"));
        PrefsStore.save(app, "k", "v");
        assertEquals("v", PrefsStore.load(app, "k", "none"));
    }
}
