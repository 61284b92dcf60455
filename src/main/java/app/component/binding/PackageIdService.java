package app.component.binding;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import app.remote.ipc.BinderProxy;

/**
 * Client of a vendor id service bound by component, asked per package.
 * The calls go out in declaration order as codes 1, 2, ...
 */
public interface PackageIdService extends IInterface {
    String DESCRIPTOR = "app.component.binding.PackageIdService";

    String getAaid(String packageName) throws RemoteException;
    String getVaid(String packageName) throws RemoteException;
    String getOaidByPkg(String packageName) throws RemoteException;

    final class Stub {
        private Stub() {
        }

        /**
         * A local implementation is returned as it is; a remote binder is wrapped in a Proxy.
         */
        public static PackageIdService asInterface(IBinder binder) {
            PackageIdService local = BinderProxy.local(binder, DESCRIPTOR, PackageIdService.class);
            return local != null || binder == null ? local : new Proxy(binder);
        }

        static final class Proxy extends BinderProxy implements PackageIdService {
            Proxy(IBinder remote) {
                super(remote, DESCRIPTOR);
            }

            @Override
            public String getAaid(String packageName) throws RemoteException {
                return readString(1, packageName);
            }

            @Override
            public String getVaid(String packageName) throws RemoteException {
                return readString(2, packageName);
            }

            @Override
            public String getOaidByPkg(String packageName) throws RemoteException {
                return readString(3, packageName);
            }
        }
    }
}
