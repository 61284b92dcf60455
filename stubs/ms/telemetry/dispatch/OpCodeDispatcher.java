/* Stand-in for the host security SDK (its op-code dispatcher), which is not served: only the members the app calls. */
package ms.telemetry.dispatch;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The security SDK's dispatcher: the SDK is started with the app's Context, the app registers its
 * network client for the network modules, and the SDK's operations are dispatched to the handler
 * registered for their module.
 */
public final class OpCodeDispatcher {
    /** Handles the operations of a module; one it does not know gives null. */
    public abstract static class OpHandler {
        public Object handle(int module, int func, long handle, String path, Object in) throws Throwable {
            return null;
        }
    }

    public static final int MODULE_POST = 196609;
    public static final int MODULE_GET = 196610;
    public static final int MODULE_DOWNLOAD = 196611;

    private static Context context;
    private static final Map<Integer, OpHandler> HANDLERS = new HashMap<>();

    private OpCodeDispatcher() {
    }

    public static synchronized void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static synchronized Context getContext() {
        return context;
    }

    /** Registers a network client for the post, get and download modules. */
    public static synchronized void registerNetClient(OpHandler client) {
        HANDLERS.put(MODULE_POST, client);
        HANDLERS.put(MODULE_GET, client);
        HANDLERS.put(MODULE_DOWNLOAD, client);
    }

    public static Object dispatch(int module, int func, long handle, String path, Object in) throws Throwable {
        OpHandler handler;
        synchronized (OpCodeDispatcher.class) {
            handler = HANDLERS.get(module);
        }
        return handler == null ? null : handler.handle(module, func, handle, path, in);
    }
}
