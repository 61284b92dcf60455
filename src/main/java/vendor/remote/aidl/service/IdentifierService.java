package vendor.remote.aidl.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import app.remote.ipc.BinderProxy;

/**
 * Client of a vendor identifier service (OAID, device id, token), bound by the vendor's intent.
 * The calls go out in declaration order as codes 1, 2, ...
 */
public interface IdentifierService extends IInterface {
    String DESCRIPTOR = "vendor.remote.aidl.service.IdentifierService";

    String fetchOaid() throws RemoteException;
    String fetchDeviceId() throws RemoteException;
    String fetchToken() throws RemoteException;
    boolean isSupported() throws RemoteException;

    final class Holder {
        private Holder() {
        }

        /**
         * A local implementation is returned as it is; a remote binder is wrapped in a Proxy.
         */
        public static IdentifierService onServiceBound(IBinder binder) {
            IdentifierService local = BinderProxy.local(binder, DESCRIPTOR, IdentifierService.class);
            return local != null || binder == null ? local : new Proxy(binder);
        }

        static final class Proxy extends BinderProxy implements IdentifierService {
            Proxy(IBinder remote) {
                super(remote, DESCRIPTOR);
            }

            @Override
            public String fetchOaid() throws RemoteException {
                return readString(1);
            }

            @Override
            public String fetchDeviceId() throws RemoteException {
                return readString(2);
            }

            @Override
            public String fetchToken() throws RemoteException {
                return readString(3);
            }

            @Override
            public boolean isSupported() throws RemoteException {
                return readBoolean(4);
            }
        }
    }
}
