package app.remote.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Client of a vendor id service that answers the OAID and the VAID.
 * The calls go out in declaration order as codes 1, 2, ...
 */
public interface IVendorIdService extends IInterface {
    String DESCRIPTOR = "app.remote.ipc.IVendorIdService";

    String getOaid() throws RemoteException;
    String getVaid() throws RemoteException;
    boolean isSupported() throws RemoteException;

    final class Stub {
        private Stub() {
        }

        /**
         * A local implementation is returned as it is; a remote binder is wrapped in a Proxy.
         */
        public static IVendorIdService asInterface(IBinder binder) {
            IVendorIdService local = BinderProxy.local(binder, DESCRIPTOR, IVendorIdService.class);
            return local != null || binder == null ? local : new Proxy(binder);
        }

        static final class Proxy extends BinderProxy implements IVendorIdService {
            Proxy(IBinder remote) {
                super(remote, DESCRIPTOR);
            }

            @Override
            public String getOaid() throws RemoteException {
                return readString(1);
            }

            @Override
            public String getVaid() throws RemoteException {
                return readString(2);
            }

            @Override
            public boolean isSupported() throws RemoteException {
                return readBoolean(3);
            }
        }
    }
}
