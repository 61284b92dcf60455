package app.explicit.binding.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import app.remote.ipc.BinderProxy;

/**
 * Client of a vendor id service bound by its explicit class name.
 * The calls go out in declaration order as codes 1, 2, ...
 */
public interface RemoteIdService extends IInterface {
    String DESCRIPTOR = "app.explicit.binding.aidl.RemoteIdService";

    String getOaid() throws RemoteException;
    String getAaid(String packageName) throws RemoteException;
    String getVaid(String packageName) throws RemoteException;

    final class Stub {
        private Stub() {
        }

        /**
         * A local implementation is returned as it is; a remote binder is wrapped in a Proxy.
         */
        public static RemoteIdService asInterface(IBinder binder) {
            RemoteIdService local = BinderProxy.local(binder, DESCRIPTOR, RemoteIdService.class);
            return local != null || binder == null ? local : new Proxy(binder);
        }

        static final class Proxy extends BinderProxy implements RemoteIdService {
            Proxy(IBinder remote) {
                super(remote, DESCRIPTOR);
            }

            @Override
            public String getOaid() throws RemoteException {
                return readString(1);
            }

            @Override
            public String getAaid(String packageName) throws RemoteException {
                return readString(2, packageName);
            }

            @Override
            public String getVaid(String packageName) throws RemoteException {
                return readString(3, packageName);
            }
        }
    }
}
