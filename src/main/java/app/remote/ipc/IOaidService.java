package app.remote.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Client of a vendor OAID service that answers per package.
 * The calls go out in declaration order as codes 1, 2, ...
 */
public interface IOaidService extends IInterface {
    String DESCRIPTOR = "app.remote.ipc.IOaidService";

    String getOaid(String packageName) throws RemoteException;
    String getAaid() throws RemoteException;
    String getOaidVersion(String packageName) throws RemoteException;
    boolean isSupported() throws RemoteException;

    final class Stub {
        private Stub() {
        }

        /**
         * A local implementation is returned as it is; a remote binder is wrapped in a Proxy.
         */
        public static IOaidService asInterface(IBinder binder) {
            IOaidService local = BinderProxy.local(binder, DESCRIPTOR, IOaidService.class);
            return local != null || binder == null ? local : new Proxy(binder);
        }

        static final class Proxy extends BinderProxy implements IOaidService {
            Proxy(IBinder remote) {
                super(remote, DESCRIPTOR);
            }

            @Override
            public String getOaid(String packageName) throws RemoteException {
                return readString(1, packageName);
            }

            @Override
            public String getAaid() throws RemoteException {
                return readString(2);
            }

            @Override
            public String getOaidVersion(String packageName) throws RemoteException {
                return readString(3, packageName);
            }

            @Override
            public boolean isSupported() throws RemoteException {
                return readBoolean(4);
            }
        }
    }
}
