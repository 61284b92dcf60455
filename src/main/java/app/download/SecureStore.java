/*
 * Opens stores kept as ".sp" files in the app's database directory, sharing one live instance per
 * file name. openWithMode checks its arguments and mode, then reuses a registered open instance or
 * creates and registers a new SecurePreferences. Subclasses provide value access, clear, flush and
 * close.
 */
package app.download;

import android.content.Context;
import android.text.TextUtils;

import com.galvotor.proguard.PrefKeys;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class SecureStore {

    public static final int MODE_CREATE = 0x0;
    public static final int MODE_OPEN_EXISTING = 0x1;
    public static final int MODE_READONLY = 0x2;
    public static final int DEFAULT_MODE = 0x0;
    public static final String FILE_SUFFIX = ".sp";
    /**
     * A WeakHashMap keyed by file name, so an entry can drop out once its key string is not
     * referenced elsewhere; the next open then builds a new instance.
     */
    public static final Map<String, SecureStore> INSTANCES = new WeakHashMap<String, SecureStore>();

    public abstract Callbacks getValue(String name);

    public abstract void clear();

    public abstract void flush();

    public abstract boolean isClosed();

    public abstract void close();

    public static SecureStore open(Context context, String name, char[] password) {
        return openWithMode(context, name, password, DEFAULT_MODE);
    }

    /**
     * A null context, empty name, or null or empty password returns null. Any flag other than 0
     * and 1, such as MODE_READONLY, throws. The name "cfg" becomes the file "cfg.sp", and
     * MODE_OPEN_EXISTING returns null if that file is not a regular file. A live instance is
     * reused only if it accepts the password, otherwise this throws; a closed one is replaced.
     */
    public static SecureStore openWithMode(Context context, String name, char[] password, int modeFlags) {
        if (context == null || TextUtils.isEmpty(name) || password == null || password.length == 0) {
            return null;
        }
        if (modeFlags != MODE_CREATE && modeFlags != MODE_OPEN_EXISTING) {
            throw new RuntimeException(PrefKeys.concat("Unknwon open flags: ", modeFlags));
        }
        name += FILE_SUFFIX;
        File file = context.getDatabasePath(name);
        if (modeFlags == MODE_OPEN_EXISTING && (!file.exists() || !file.isFile())) {
            return null;
        }
        synchronized (INSTANCES) {
            SecureStore sp = INSTANCES.get(name);
            if (sp != null && !sp.isClosed()) {
                if (sp instanceof SecurePreferences && !((SecurePreferences) sp).checkPassword(password)) {
                    throw new RuntimeException("pi.checkPassword(password) == false");
                }
                return sp;
            }
            sp = new SecurePreferences(context, name, password, modeFlags);
            INSTANCES.put(name, sp);
            return sp;
        }
    }
}
