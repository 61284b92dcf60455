package app.download;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A {@link SecureStore} file: one database, whose sections ({@link SecureStorage}) are encrypted
 * with keys made from the password, the package name and the section name.
 */
public class SecurePreferences extends SecureStore {
    public static final String KEY_ALGORITHM = "PBKDF2WithHmacSHA1";

    public final Context context;
    public final String name;
    public final char[] password;
    public final StorageBackend backend;
    public final Map<String, SecureStorage> sections = new HashMap<String, SecureStorage>();
    public volatile boolean closed;

    public SecurePreferences(Context context, String name, char[] password, int mode) {
        this.context = context.getApplicationContext();
        this.name = name;
        this.password = password.clone();
        this.backend = new StorageBackend(this.context, name);
    }

    public boolean checkPassword(char[] password) {
        return Arrays.equals(this.password, password);
    }

    public String getName() {
        return name;
    }

    public void ensureLoaded() {
        backend.getWritableDatabase();
    }

    @Override
    public synchronized Callbacks getValue(String section) {
        SecureStorage storage = sections.get(section);
        if (storage == null || storage.closed) {
            storage = new SecureStorage(backend, this, section);
            sections.put(section, storage);
            storage.init(createCipher(section));
        }
        return storage;
    }

    /** The section's cipher, or null when no key can be made (the section then stays invalid). */
    public StorageCipher createCipher(String section) {
        try {
            char[] secret = CryptoUtil.buildKey(context, section, password);
            byte[] salt = MessageDigest.getInstance("SHA-256").digest(name.getBytes(StandardCharsets.UTF_8));
            PBEKeySpec spec = new PBEKeySpec(secret, Arrays.copyOf(salt, CryptoUtil.PbeParams.SALT_LENGTH),
                    CryptoUtil.PbeParams.ITERATIONS, CryptoUtil.PbeParams.KEY_SIZE_BITS);
            byte[] key = SecretKeyFactory.getInstance(KEY_ALGORITHM).generateSecret(spec).getEncoded();
            return new StorageCipher(new SecretKeySpec(key, CryptoUtil.AesParams.ALGORITHM));
        } catch (GeneralSecurityException e) {
            Logger.e("no key for " + section, e);
            return null;
        }
    }

    /** Drops every section and the file. */
    @Override
    public synchronized void clear() {
        for (SecureStorage storage : sections.values()) {
            storage.clearMemory();
            storage.markClosed();
        }
        sections.clear();
        backend.close();
        context.deleteDatabase(name);
    }

    @Override
    public void flush() {
        SecureStorage[] open;
        synchronized (this) {
            open = sections.values().toArray(new SecureStorage[0]);
        }
        for (SecureStorage storage : open) {
            storage.flush();
        }
    }

    @Override
    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        flush();
        synchronized (this) {
            for (SecureStorage storage : sections.values()) {
                storage.markClosed();
            }
            sections.clear();
            backend.close();
            closed = true;
        }
    }
}
