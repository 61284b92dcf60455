/*
 * Keeps one lazily created, process-wide holder of a byte array, an int state and a synced flag.
 * The data and the state have separate locks, so a call that touches one never waits on the other.
 * The state starts at 0, is set to 1 by callers through setState, and compareAndSet moves it from
 * 1 to 2, which isReady reports. reset returns data to null and state to 0 but leaves synced as it
 * is.
 */
package cn.zenbedex.android.config;

/**
 * 单例模式延迟加载 Desc: 状态holder
 */
public class StateHolder {
    /**
     * Volatile is needed for the double-checked creation in getInstance, so another thread never
     * sees a reference to a half-built object.
     */
    static private volatile StateHolder instance = null;

    private final Object dataLock = new Object();

    private volatile int state;

    private final Object stateLock = new Object();

    private byte[] data = null;

    private volatile boolean synced;

    private StateHolder() {

    }

    /**
     * The outer check skips the lock once the instance exists; the inner check makes two racing
     * first callers build only one instance.
     */
    public static StateHolder getInstance() {
        if (null == instance) {
            synchronized (StateHolder.class) {
                if (null == instance) {
                    instance = new StateHolder();
                }
            }
        }
        return instance;
    }

    public final byte[] getData() {
        synchronized (dataLock) {
            return data;
        }
    }

    public final void setData(byte[] data) {
        synchronized (dataLock) {
            this.data = data;
        }
    }

    /**
     * The two fields are cleared one after the other, so a reader may briefly see null data while
     * state is still nonzero.
     */
    public final void reset() {
        synchronized (dataLock) {
            data = null;
        }
        synchronized (stateLock) {
            state = 0;
        }
    }

    /**
     * 状态为1时切换为2; 参数不参与判断
     */
    public final boolean compareAndSet(int expect, int update) {
        // After setState(1) the first call returns true; later calls return false until state is
        // set to 1 again.
        synchronized (stateLock) {
            if (state == 1) {
                state = 2;
                return true;
            } else {
                return false;
            }
        }
    }

    public final boolean isReady() {
        synchronized (stateLock) {
            return state == 2;
        }
    }

    public final void setState(int state) {
        synchronized (stateLock) {
            this.state = state;
        }
    }

    /** Marks that the server has taken the payload and answered with data. */
    public final void markSynced() {
        synced = true;
    }

    /**
     * Returns the flag that only markSynced sets; nothing in this class sets it back to false.
     */
    public final boolean isPlain() {
        return synced;
    }

    public final boolean isIdle() {
        synchronized (stateLock) {
            return state == 0;
        }
    }
}
