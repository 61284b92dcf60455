package app.remote.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The client side of a vendor Binder interface: each call sends the interface token and its String
 * arguments under its code, and reads back a String or a boolean.
 */
public abstract class BinderProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected BinderProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    /**
     * The implementation that lives in this process under the descriptor, or null.
     */
    public static <T> T local(IBinder binder, String descriptor, Class<T> type) {
        IInterface local = binder == null ? null : binder.queryLocalInterface(descriptor);
        return type.isInstance(local) ? type.cast(local) : null;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    protected final String readString(int code, String... args) throws RemoteException {
        Parcel reply = call(code, args);
        try {
            return reply.readString();
        } finally {
            reply.recycle();
        }
    }

    protected final boolean readBoolean(int code) throws RemoteException {
        Parcel reply = call(code);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    private Parcel call(int code, String... args) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(descriptor);
            for (String arg : args) {
                data.writeString(arg);
            }
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }
}
