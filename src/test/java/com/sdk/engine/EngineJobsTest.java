package com.sdk.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;

import com.sdk.engine.ai.crypto.aes.CipherFactory;
import com.sdk.engine.ai.deviceid.UuidManager;
import com.sdk.engine.ai.executor.NamedThreadExecutor;
import com.sdk.engine.assets.OaidHelper;
import com.sdk.engine.conf.deviceid.DeviceInfo;
import com.sdk.engine.core.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** The engine's parts that the AID request and the log pipeline rest on. */
@RunWith(RobolectricTestRunner.class)
public class EngineJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachCopyOfThePersistentIdRestoresTheOther() throws Exception {
        java.lang.reflect.Field cache = UuidManager.class.getDeclaredField("cachedUuid");
        cache.setAccessible(true);
        cache.set(null, "");
        String id = UuidManager.getUuid(context);
        File inside = context.getFileStreamPath(".iacovnfld.");
        File outside = new File(context.getExternalFilesDir(""), ".iacovnfld.");
        assertTrue(id.matches("[0-9A-F]{8}(-[0-9A-F]{4}){3}-[0-9A-F]{12}"));
        assertEquals(id, new String(Files.readAllBytes(outside.toPath()), StandardCharsets.UTF_8));

        assertTrue(inside.delete());
        cache.set(null, "");
        assertEquals(id, UuidManager.getUuid(context));
        assertEquals(id, new String(Files.readAllBytes(inside.toPath()), StandardCharsets.UTF_8));
        assertEquals(128, UuidManager.getPaddedId(context).length());
    }

    @Test
    public void hardwareIdsAreHashedOrFallBack() throws Exception {
        AppContext.init(context);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("AA:BB:CC:DD:EE:FF");
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        String uid = DeviceInfo.getUid();
        assertTrue(uid.matches("[0-9a-f]{16}"));
        assertEquals(uid, DeviceInfo.getUid());

        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        byte[] md5 = MessageDigest.getInstance("MD5").digest("a1b2c3".getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032X", new BigInteger(1, md5)), DeviceInfo.getSerialId(context));
        // Without READ_PHONE_STATE there is no IMEI.
        assertEquals(Collections.singletonList("ERR_D"), DeviceInfo.getIdList(context));
    }

    @Test
    public void theVendorOaidSdkGivesTheDevicesOaid() {
        String oaid = OaidHelper.getOaid(context, 1000);
        assertFalse(oaid == null || oaid.isEmpty());
        assertEquals(oaid, OaidHelper.getOaid(context, 1000));
    }

    @Test
    public void aesCodecsEndInTheirErrorPathsWithoutTheHiddenNameOrKey() {
        Bundle keys = new Bundle();
        keys.putByteArray("k", new byte[16]);
        keys.putByteArray("iv", new byte[16]);
        assertNull(CipherFactory.create(1, keys).createEncryptor().encryptString("data"));
        assertEquals(0, CipherFactory.create(3, null).createDecryptor().decryptBytes(new byte[16]).length);
        assertNull(CipherFactory.create(2, keys));
    }

    @Test(timeout = 10000)
    public void executorFuturesEndAlsoWhenTheTaskThrowsAndTimeOutWhileItRuns() throws Exception {
        NamedThreadExecutor executor = new NamedThreadExecutor("engine-test");
        Future named = executor.submit((Callable) () -> Thread.currentThread().getName());
        assertEquals("engine-test", named.get());
        assertEquals("done", executor.submit(() -> { }, "done").get());
        Future failed = executor.submit((Callable) () -> {
            throw new IllegalStateException("task fails");
        });
        assertNull(failed.get());
        assertTrue(failed.isDone());
        CountDownLatch release = new CountDownLatch(1);
        Future running = executor.submit((Callable) () -> release.await(5, TimeUnit.SECONDS));
        try {
            running.get(50, TimeUnit.MILLISECONDS);
            fail("a task still running answered a timed get");
        } catch (TimeoutException expected) {
        }
        release.countDown();
        assertEquals(true, running.get(5, TimeUnit.SECONDS));
    }
}
