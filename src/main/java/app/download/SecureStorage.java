/*
 * Keeps one named section of a store, caching values in memory and writing them encrypted to a
 * StorageEngine from a background WriteTask. init must run first: it checks or writes an encrypted
 * token, and contains, put and get block in awaitLoaded until it ends, then do nothing if the
 * check failed. put records a value in memory and queues an entry, and save schedules the writer,
 * which drains the queue in batches and encrypts outside the lock. flush queues a Runnable marker
 * under the null key and blocks until the writer runs it after the entries ahead of it.
 */
package app.download;

import com.galvotor.proguard.StrBuilder;
import com.galvotor.proguard.StrConcat;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.CountDownLatch;

public final class SecureStorage extends Callbacks {

    public static final int DEFAULT_TIMEOUT_MS = 1000;
    /**
     * Static and shared by every instance; slot 0 times each writer run for the debug log.
     */
    public static final TuringFdInfo TIMER = new TuringFdInfo(1);
    /**
     * Static total of entries written by all instances, used for the overall average in the debug
     * log.
     */
    public static int writeCount = 0;
    public SecurePreferences backing;
    public String name;
    /**
     * Values by plain key; Callbacks.REMOVED marks a deletion. Guarded by lock.
     */
    public SdkConfigurator memory;
    /**
     * Guards writer.running and the posting of writer; no code path takes it while holding lock.
     */
    public Object editLock = new Object();
    public StorageEngine engine;
    public HashMap<String, PooledEntry> memoryCache;
    /**
     * Pending writes by plain key, in insertion order. Putting an existing key replaces its entry
     * without moving it, and the null key holds the flush marker. Guarded by lock.
     */
    public HashMap<String, PooledEntry> writeQueue;
    public WriteTask writer;
    /**
     * Guards memory and writeQueue.
     */
    public Object lock = new Object();
    public StorageCipher cipher;
    /**
     * loaded turns true once init ends; valid only when the token check passed; closed is set by
     * markClosed and cleared by a successful init.
     */
    public boolean loaded = false;
    public boolean closed = false;
    public boolean valid = false;

    public SecureStorage(StorageBackend writer, SecurePreferences backing, String name) {
        this.memoryCache = new LinkedHashMap<String, PooledEntry>();
        this.writeQueue = new LinkedHashMap<String, PooledEntry>();
        this.writer = new WriteTask();
        this.memory = new SdkConfigurator();
        this.backing = backing;
        this.name = name;
        // The engine is named from the backing store's name and this section's name; cipher stays
        // null until init sets it.
        this.engine = new StorageEngine(writer, this.backing.getName(), this.name);
    }

    public static byte[] keyBytes(SecureStorage obj, String str) {
        return obj.deriveKey(str);
    }

    /**
     * After this call, checkOpen makes contains, put and get throw until a later successful init
     * clears the flag.
     */
    public void markClosed() {
        this.closed = true;
        this.engine.close();
    }

    /**
     * The token counts as valid only if it decrypts with the current cipher and reads back as the
     * integer 1.
     */
    public final boolean checkValue(String key, byte[] value) {
        byte[] decrypted = this.cipher.decrypt(value, deriveKey(key));
        return decrypted != null && IntBytes.toInt(decrypted) == 1;
    }

    public boolean isReady() {
        return (this.loaded && this.valid == false) || this.closed;
    }

    /**
     * Drops only cached values; pending writes and the engine are untouched, so get refills from
     * the queue or from disk.
     */
    public void clearMemory() {
        synchronized (this.lock) {
            this.memory.clear();
        }
    }

    // Writes the encrypted marker that later lets init() verify the cipher.
    public final boolean validateToken() {
        String tokenKey = hashKey("t26a26ebfab9b4e5f9f39784402706fd6efdf7081");
        StorageCipher cipher = this.cipher;
        final byte[] encrypted = cipher.encrypt(IntBytes.fromInt(1),
                deriveKey(tokenKey));
        // True only if encryption produced bytes and the engine reported a positive write result.
        return encrypted != null && this.engine.write(tokenKey, encrypted) > 0;
    }

    @Override
    public void flush() {
        // Waits until the writer has run a marker queued behind every current entry. If the store
        // is not loaded and valid, the latch is released at once. An interrupt ends the wait early
        // and is swallowed.
        final CountDownLatch latch = new CountDownLatch(1);
        enqueueFlushMarker(latch);
        try {
            latch.await();
        } catch (InterruptedException ex) {
        }
    }

    /**
     * Loads the backing store under its own monitor first, then checks the cipher under this
     * object's monitor and wakes the threads in awaitLoaded. A null cipher leaves valid false. A
     * missing engine file is created and given a fresh token, an existing file with no token gets
     * one, and an existing token must decrypt to 1. Every failure returns with valid false, which
     * turns contains, put and get into no-ops.
     */
    public void init(StorageCipher cipher) {
        synchronized (this.backing) {
            this.backing.ensureLoaded();
        }
        synchronized (this) {
            this.valid = false;
            // This branch sits before the try, so it sets loaded and notifies waiters itself.
            if (cipher == null) {
                this.loaded = true;
                this.notifyAll();
                return;
            }
            try {
                this.cipher = cipher;
                if (!this.engine.exists()) {
                    if (!this.engine.create()) {
                        return;
                    }
                    if (!validateToken()) {
                        return;
                    }
                    this.valid = true;
                    this.closed = false;
                    return;
                }
                String tokenKey = hashKey("t26a26ebfab9b4e5f9f39784402706fd6efdf7081");
                byte[] stored = this.engine.read(tokenKey);
                if (stored == null) {
                    if (!validateToken()) {
                        return;
                    }
                } else if (!checkValue(tokenKey, stored)) {
                    return;
                }
                this.valid = true;
                this.closed = false;
            } finally {
                // Runs on every return inside the try, so waiters wake even when validation fails.
                this.loaded = true;
                this.notifyAll();
            }
        }
    }

    @Override
    public boolean contains(String key) {
        if (!awaitLoaded()) {
            return false;
        }
        checkOpen();
        synchronized (this.lock) {
            // A cached REMOVED means deleted, any other cached value means present, and only a
            // cache miss consults the engine by hashed key.
            Object cached = this.memory.get(key);
            if (cached == Callbacks.REMOVED) {
                return false;
            }
            if (cached != null) {
                return true;
            }
        }
        return this.engine.containsKey(hashKey(key));
    }

    public final byte[] deriveKey(String str) {
        // Reduces the string to 16 bytes of key material for the cipher.
        return CryptoUtil.toTruncatedBytes(str, 16);
    }

    public String hashKey(String str) {
        // The section name is prefixed before hashing, so engine keys are scoped to this section.
        return CryptoUtil.hashString(this.name + str);
    }

    public final void checkOpen() {
        // Throws RuntimeException if the backing store or this section is closed; callers run it
        // only after awaitLoaded has returned true.
        if (this.backing.isClosed()) {
            throw new RuntimeException(
                    StrBuilder.create("SecurePreferences ")
                            .append(this.backing.getName())
                            .append(" is closed.")
                            .toString());
        } else if (this.closed) {
            throw new RuntimeException(StrConcat.concat(new StringBuilder(), this.name, " is closed."));
        }
    }

    /**
     * Waits in 1000 ms slices until init sets loaded, with no overall timeout. Interrupts are
     * printed and the wait resumes. Returns whether init validated the cipher.
     */
    public final boolean awaitLoaded() {
        synchronized (this) {
            while (!this.loaded) {
                try {
                    if (DebugFlags.DEBUG) {
                        SecureStoreLog.log("wait storage 1000ms ...");
                    }
                    this.wait(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return this.valid;
    }

    @Override
    public <T> boolean put(String key, T value, Listener<?> listener) {
        if (!awaitLoaded()) {
            return false;
        }
        checkOpen();
        synchronized (this.lock) {
            Object cached = this.memory.get(key);
            // An equal cached value skips the write and still reports success, so putting 5 twice
            // queues only one entry.
            if (cached != null && cached.equals(value)) {
                return true;
            }
            this.memory.put(key, value);
            PooledEntry entry = PooledEntry.obtain();
            entry.tag = key;
            entry.payload = value;
            entry.callback = listener;
            // Replaces any pending entry for the key, so only the latest value is written, at the
            // key's original queue position.
            this.writeQueue.put(key, entry);
        }
        // Returns true as soon as the entry is queued; the disk write happens later on a worker.
        save(false);
        return true;
    }

    @Override
    public <T> T get(String key, T defValue, Callbacks.Deserializer<?> deserializer) {
        if (!awaitLoaded()) {
            return defValue;
        }
        checkOpen();
        Object loadedValue = null;
        synchronized (this.lock) {
            // Memory is checked first, then the pending queue, so an unwritten value is still
            // seen; REMOVED in either place means absent.
            Object cached = this.memory.get(key);
            if (cached == Callbacks.REMOVED) {
                return defValue;
            } else if (cached != null) {
                return (T) cached;
            } else {
                PooledEntry pending = this.writeQueue.get(key);
                if (pending != null) {
                    cached = pending.payload;
                    if (cached == Callbacks.REMOVED) {
                        return defValue;
                    } else if (cached != null) {
                        return (T) cached;
                    }
                }
            }
        }
        // The disk read, decryption and deserialization run outside lock, so put and the writer
        // are not held up by I/O.
        String hashKey = hashKey(key);
        byte[] stored = this.engine.read(hashKey);
        byte[] decrypted = this.cipher.decrypt(stored, deriveKey(hashKey));
        if (decrypted != null) {
            loadedValue = deserializer.fromBytes(decrypted);
        }
        // Look again: another thread may have changed the key while reading from disk.
        synchronized (this.lock) {
            Object cached = this.memory.get(key);
            if (cached == Callbacks.REMOVED) {
                return defValue;
            } else if (cached != null) {
                return (T) cached;
            } else {
                PooledEntry pending = this.writeQueue.get(key);
                if (pending != null) {
                    cached = pending.payload;
                    if (cached == Callbacks.REMOVED) {
                        return defValue;
                    } else if (cached != null) {
                        return (T) cached;
                    }
                }
                // A value read from disk is cached and returned only if nothing newer appeared
                // meanwhile; otherwise the result is defValue.
                if (loadedValue != null) {
                    this.memory.put(key, loadedValue);
                    return (T) loadedValue;
                }
                return defValue;
            }
        }
    }

    public boolean save(boolean z) {
        return save(z, false);
    }

    /**
     * Posts the writer unless a run is already pending, and force posts it anyway. An immediate
     * run posts with no delay; otherwise the delay is 100 ms when forced and 1000 ms when not. For
     * example, ten puts within a second set running once, so a single run writes all ten. Always
     * returns true.
     */
    public boolean save(boolean force, boolean immediate) {
        synchronized (this.editLock) {
            if (force || !this.writer.running) {
                this.writer.running = true;
                if (immediate) {
                    ThreadHelper.postWorker(this.writer);
                } else {
                    ThreadHelper.postWorkerDelayed(this.writer, force ? 100 : 1000);
                }
            }
            return true;
        }
    }

    public void enqueueFlushMarker(CountDownLatch countDownLatch) {
        // Before a successful init there is nothing to write, so the latch is released at once.
        if (!this.loaded || !this.valid) {
            countDownLatch.countDown();
            return;
        }
        synchronized (this.lock) {
            PooledEntry entry;
            Runnable runnable;
            // An earlier marker still queued is taken out and chained into the new one, so its
            // waiters are released when the new marker runs; the old entry is recycled.
            if (this.writeQueue.containsKey(null)) {
                entry = this.writeQueue.remove(null);
                runnable = (Runnable) entry.payload;
                entry.recycle();
            } else {
                runnable = null;
            }
            final Runnable runnable2 = runnable;
            final CountDownLatch countDownLatch2 = countDownLatch;
            entry = PooledEntry.obtain();
            entry.tag = null;
            entry.payload = new Runnable() {
                @Override
                public void run() {
                    if (runnable2 != null) {
                        runnable2.run();
                    }
                    countDownLatch2.countDown();
                }
            };
            entry.callback = null;
            // Removed and re-added, the null key now sits after every queued entry, so the marker
            // runs only after they are written.
            this.writeQueue.put(null, entry);
        }
        // Forced and immediate, so the writer is posted at once even if a run is already pending.
        save(true, true);
    }

    /**
     * Drains writeQueue on a worker thread; running tells save whether a run is already pending.
     */
    public class WriteTask implements Runnable {

        /**
         * At most this many entries are encrypted and written per run; the batch array is reused
         * between runs.
         */
        public static final int BATCH_SIZE = 200;
        public volatile boolean running = false;
        public volatile PooledEntry[] batch = new PooledEntry[BATCH_SIZE];


        /**
         * Takes up to 200 entries under lock and removes them from the queue, then serializes and
         * encrypts them outside the lock. It passes all of them to the engine in one call and
         * returns how many there were, or 0 for an empty queue.
         */
        public <T> int writeBatch() {
            int i = 0;
            int count;
            PooledEntry marker = null;
            boolean nextValue;
            synchronized (SecureStorage.this.lock) {
                if (SecureStorage.this.writeQueue.isEmpty()) {
                    return 0;
                }
                // Slots left over from the previous run are cleared first.
                for (int j = 0; j < this.batch.length; j++) {
                    this.batch[j] = null;
                }
                count = 0;
                for (PooledEntry entry : SecureStorage.this.writeQueue.values()) {
                    // A flush marker has no key and no serializer, only a Runnable payload.
                    if (entry.tag == null && entry.callback == null && (entry.payload instanceof Runnable)) {
                        marker = entry;
                    } else {
                        // Once 200 entries are taken the scan stops, so a marker further back
                        // stays queued for a later run. For example, 450 entries plus a marker run
                        // as 200, then 200, then 50 with the marker.
                        if (count >= BATCH_SIZE) {
                            break;
                        }
                        this.batch[count] = entry;
                        count++;
                    }
                }
                if (marker != null) {
                    SecureStorage.this.writeQueue.remove(null);
                }
                for (int j = 0; j < count; j++) {
                    PooledEntry entry = this.batch[j];
                    if (entry != null) {
                        SecureStorage.this.writeQueue.remove(entry.tag);
                    }
                }
                // Read while still holding the lock, to decide on a follow-up run.
                nextValue = !SecureStorage.this.writeQueue.isEmpty();
            }
            try {
                while (i < count) {
                    PooledEntry entry = this.batch[i];
                    if (entry != null) {
                        String hashKey = SecureStorage.this.hashKey(entry.tag);
                        entry.key = hashKey;
                        Object payload = entry.payload;
                        // A REMOVED payload goes to the engine with null data. Any other payload
                        // is serialized by the entry's listener and encrypted with a key derived
                        // from its hashed key.
                        if (payload != Callbacks.REMOVED) {
                            byte[] serialized = ((Listener) entry.callback).toBytes(payload);
                            entry.data = SecureStorage.this.cipher
                                    .encrypt(serialized, SecureStorage.keyBytes(SecureStorage.this, hashKey));
                        } else {
                            entry.data = null;
                        }
                    }
                    i++;
                }
                SecureStorage.writeCount += count;
                SecureStorage.this.engine.writeBatch(this.batch, count);
            } finally {
                // The marker runs only after the batch write ends, even if it threw, so flush
                // waiters are always released; its errors are swallowed.
                if (marker != null) {
                    try {
                        ((Runnable) marker.payload).run();
                    } catch (Throwable th) {
                    }
                }
            }
            // Leftover entries get a forced follow-up run 100 ms later.
            if (nextValue) {
                SecureStorage.this.save(true);
            }
            return count;
        }

        @Override
        public void run() {
            int i;
            // Writes only when the store is loaded and valid. Any throwable is printed, running is
            // cleared and the timer stopped, and no new run is scheduled.
            try {
                SecureStorage.TIMER.start(0);
                synchronized (editLock) {
                    this.running = true;
                }
                i = 0;
                if (SecureStorage.this.loaded && SecureStorage.this.valid) {
                    i = writeBatch();
                }
            } catch (Throwable e) {
                try {
                    e.printStackTrace();
                } finally {
                    this.running = false;
                    SecureStorage.TIMER.stop(0);
                }
                return;
            }
            // Cleared before the queue is checked, so entries added during this run get a new
            // delayed run through save(false).
            this.running = false;
            boolean pending;
            synchronized (SecureStorage.this.lock) {
                pending = !SecureStorage.this.writeQueue.isEmpty();
            }
            if (pending) {
                SecureStorage.this.save(false);
            }
            long j = SecureStorage.TIMER.stop(0);
            // Both counts are checked above zero, so neither average can divide by zero.
            if (DebugFlags.DEBUG && SecureStorage.writeCount > 0 && i > 0) {
                SecureStoreLog.log(StrBuilder.create("write ")
                        .append(SecureStorage.this.name)
                        .append(":")
                        .append(i)
                        .append(" items in ")
                        .append(j)
                        .append("ms, avg=")
                        .append(j / ((long) i))
                        .append("ms, totalAvg=")
                        .append(SecureStorage.TIMER.getTotal(0) / ((long) SecureStorage.writeCount))
                        .append("ms, totalCount=")
                        .append(SecureStorage.writeCount)
                        .toString());
            }
        }
    }
}
