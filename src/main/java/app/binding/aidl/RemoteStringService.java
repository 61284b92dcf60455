/*
 * Defines a Binder remote interface with six operations, plus a server-side Stub that unpacks
 * incoming Parcels and a client-side Proxy that packs outgoing ones. A client passes an IBinder to
 * asInterface. A binder hosted in the same process is used directly, and any other is wrapped in a
 * Proxy. Each Proxy method writes an interface token and its argument, sends a numbered
 * transaction, then reads back either an exception or the result. Stub.onTransact maps the same
 * numbers to the abstract methods a subclass implements. Descriptors are kept as hex strings that
 * the decode helpers turn into text at run time.
 */
package app.binding.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Interface AIDL para IPC (Inter-Process Communication)
 */
public interface RemoteStringService extends IInterface {

    /**
     * On a Proxy every method crosses the Binder boundary, so each can throw RemoteException. The
     * transaction codes are encrypt 1, decrypt 2, hash 3, transform 4, isReady 5 and getKey 6, and
     * Proxy and onTransact must use the same ones.
     */
    String transform(String input) throws RemoteException;

    String hash(String data) throws RemoteException;

    String encrypt(String plainText) throws RemoteException;

    boolean isReady() throws RemoteException;

    String getKey() throws RemoteException;

    String decrypt(String plainText) throws RemoteException;

    /**
     * Implementação stub para o lado servidor
     * Essa é a implementação que roda no processo de serviço
     */
    abstract class Stub extends Binder implements RemoteStringService{
        static {
            // Decodificação executada na carga da classe; o resultado é descartado
            decode("581e10515f1e12110e0317585813010d18141e1f051417120d0f1448751f33010d18143e3f3b3e1d1d141005", 120);
        }

        public static RemoteStringService getDefaultImpl() {
            // With null here, a Proxy call whose transact returns false goes on to readException
            // instead of delegating.
            return null;
        }

        public static RemoteStringService asInterface(IBinder iBinder) {
            // A null binder gives a null interface rather than a Proxy around nothing.
            if (iBinder == null) {
                return null;
            }
            // queryLocalInterface returns the object attached to this binder in the current
            // process under the decoded descriptor, or null for a binder from another process.
            android.os.IInterface queryLocalInterface = iBinder.queryLocalInterface(decode("58111f5e50111d1e010c1857571c0e02171b11100a1b181d02001b477a103c0e02171b3130343112121b1f0a", 119));
            if (queryLocalInterface != null && (queryLocalInterface instanceof RemoteStringService)) {
                return (RemoteStringService) queryLocalInterface;
            } else {
                // Any binder without a matching local object is reached through Binder
                // transactions.
                return new Stub.Proxy(iBinder);
            }
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            String readString;
            // The descriptor is decoded once per transaction and reused both for every
            // enforceInterface check and for the reply to an interface query.
            String decode = decode("586b65242a6b67647b76622d2d6674786d616b6a70616267787a613d006a4674786d614b4a4e4b6868616570", 13);
            // 1598968902 is the value of IBinder.INTERFACE_TRANSACTION. When i equals it, the
            // switch is skipped and the reply carries only the descriptor.
            int _result = 1598968902;
            boolean _arg = true;
            if (i != _result) {
                switch (i) {
                    case 1:
                        // enforceInterface checks the token the caller wrote with
                        // writeInterfaceToken before any argument is read, and throws on a
                        // mismatch.
                        parcel.enforceInterface(decode);
                        readString = encrypt(parcel.readString());
                        break;
                    case 2:
                        parcel.enforceInterface(decode);
                        readString = decrypt(parcel.readString());
                        break;
                    case 3:
                        parcel.enforceInterface(decode);
                        readString = hash(parcel.readString());
                        break;
                    case 4:
                        parcel.enforceInterface(decode);
                        readString = transform(parcel.readString());
                        break;
                    case 5:
                        parcel.enforceInterface(decode);
                        boolean isReady = isReady();
                        // isReady returns from inside the switch because its reply is an int, 1 or
                        // 0, not a string.
                        parcel2.writeNoException();
                        parcel2.writeInt(isReady ? 1 : 0);
                        return _arg;
                    case 6:
                        parcel.enforceInterface(decode);
                        readString = getKey();
                        break;
                    default:
                        // Codes outside 1 to 6 go to Binder.onTransact.
                        return super.onTransact(i, parcel, parcel2, i2);
                }
                // The no-exception header must come before the result, because Proxy calls
                // readException before readString.
                parcel2.writeNoException();
                parcel2.writeString(readString);
                return _arg;
            }
            parcel2.writeString(decode);
            return _arg;
        }

        // Decodifica uma string hexadecimal ofuscada (XOR encadeado)
        private static String decode(String hex, int seed) {
            try {
                // Each byte comes from two hex characters, so a trailing odd character is ignored.
                // An empty string makes bytes[0] throw, which the catch turns into "".
                int length = hex.length() / 2;
                char[] chars = hex.toCharArray();
                byte[] bytes = new byte[length];
                for (int i = 0; i < length; i++) {
                    int pos = i * 2;
                    // Digits are looked up in a lowercase table. For example, "4f" gives (4 << 4)
                    // | 15 = 79. An uppercase digit yields -1 from indexOf.
                    bytes[i] = (byte) (("0123456789abcdef".indexOf(chars[pos]) << 4) | "0123456789abcdef".indexOf(chars[pos + 1]));
                }
                // The per-call key comes from the seed. For example, seed 120 gives 0x78 ^ 0x6a =
                // 0x12.
                byte k = (byte) (seed ^ 0x6a);
                // The first byte is unmasked with a fixed constant and becomes the start of the
                // chain.
                bytes[0] = (byte) (bytes[0] ^ 0x3b);
                byte prev = bytes[0];
                for (int i = 1; i < length; i++) {
                    byte current = bytes[i];
                    // Each byte is XORed with the previous decoded byte and k, so the loop must
                    // run left to right. Changing one input byte changes that output byte and
                    // every byte after it.
                    bytes[i] = (byte) (current ^ prev ^ k);
                    prev = bytes[i];
                }
                // Any failure prints a stack trace and returns "", so callers receive an empty
                // descriptor rather than an exception.
                return new String(bytes, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        /**
         * Implementação PROXY para o lado cliente
         * Essa roda no processo cliente
         * Envia requisições via Binder -> Parcel
         */
        static final class Proxy implements RemoteStringService{

            /**
             * Set once in the constructor, returned by asBinder, and the target of every transact.
             */
            private IBinder remote;

            Proxy (IBinder iBinder) {
                this.remote = iBinder;
            }

            // Decodifica uma string hexadecimal ofuscada (XOR encadeado)
            private static String decode(String hex, int seed) {
                try {
                    int length = hex.length() / 2;
                    char[] chars = hex.toCharArray();
                    byte[] bytes = new byte[length];
                    for (int i = 0; i < length; i++) {
                        int pos = i * 2;
                        bytes[i] = (byte) (("0123456789abcdef".indexOf(chars[pos]) << 4) | "0123456789abcdef".indexOf(chars[pos + 1]));
                    }
                    // This uses the same chained XOR as Stub.decode but with 0x26 and 0xf. For
                    // example, seed 80 gives 0x50 ^ 0x26 = 0x76. A hex string made for one decode
                    // yields different text in the other.
                    byte k = (byte) (seed ^ 0x26);
                    bytes[0] = (byte) (bytes[0] ^ 0xf);
                    byte prev = bytes[0];
                    for (int i = 1; i < length; i++) {
                        byte current = bytes[i];
                        bytes[i] = (byte) (current ^ prev ^ k);
                        prev = bytes[i];
                    }
                    return new String(bytes, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final String transform(String input) throws RemoteException {
                // Two pooled parcels serve as request and reply. The finally block recycles both
                // even when transact or readException throws.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decode("6c7a74353b7a76756a67733c3c7765697c707a7b61707376696b702c117b5765697c705a5b5f5a7979707461", 80));
                    obtain.writeString(input);
                    // Code 4 matches case 4 in onTransact. Flag 0 makes this a blocking call that
                    // waits for the reply.
                    boolean transact = this.remote.transact(4, obtain, obtain2, 0);
                    if (!transact && getDefaultImpl() != null) {
                        return getDefaultImpl().transform(input);
                    }
                    // readException rethrows an exception that the server wrote into the reply.
                    // Otherwise it consumes the no-exception header so readString lands on the
                    // result.
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public final String hash(String input) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decode("6c595716185955564944501f1f54464a5f535958425350554a48530f325874464a5f5379787c795a5a535742", 115));
                    obtain.writeString(input);
                    // Code 3 reaches the hash case on the server. Otherwise the steps are the same
                    // as transform.
                    boolean transact = this.remote.transact(3, obtain, obtain2, 0);
                    if (!transact && getDefaultImpl() != null) {
                        return getDefaultImpl().hash(input);
                    }
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public final String encrypt(String plainText) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decode("6c7d73323c7d71726d60743b3b70626e7b777d7c667774716e6c772b167c50626e7b775d5c585d7e7e777366", 87));
                    obtain.writeString(plainText);
                    // Code 1 matches case 1, which calls encrypt on the server.
                    boolean transact = this.remote.transact(1, obtain, obtain2, 0);
                    if (!transact && getDefaultImpl() != null) {
                        return getDefaultImpl().encrypt(plainText);
                    }
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public final boolean isReady() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decode("6c343a7b7534383b24293d7272392b27323e34352f3e3d3827253e625f35192b27323e1415111437373e3a2f", 30));
                    boolean transact = false;
                    // No argument is written, so the request holds only the token. Code 5 is the
                    // only transaction with an int reply.
                    if (!this.remote.transact(5, obtain, obtain2, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().isReady();
                    }
                    obtain2.readException();
                    // Any nonzero int counts as true, which matches the 1 or 0 written by
                    // onTransact.
                    if (obtain2.readInt() != 0) {
                        transact = true;
                    }
                    boolean readException = transact;
                    return readException;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public final String getKey() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decode("6c16185957161a19060b1f50501b0905101c16170d1c1f1a05071c407d173b0905101c3637333615151c180d", 60));
                    // Code 6 carries no argument, and the reply is a single string.
                    boolean transact = this.remote.transact(6, obtain, obtain2, 0);
                    if (!transact && getDefaultImpl() != null) {
                        return getDefaultImpl().getKey();
                    }
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public final String decrypt(String encryptedText) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decode("6c0e00414f0e02011e1307484803111d08040e0f150407021d1f0458650f23111d08042e2f2b2e0d0d040015", 36));
                    obtain.writeString(encryptedText);
                    // Code 2 matches case 2, which passes the string to decrypt on the server.
                    boolean transact = this.remote.transact(2, obtain, obtain2, 0);
                    if (!transact && getDefaultImpl() != null) {
                        return getDefaultImpl().decrypt(encryptedText);
                    }
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

        }

    }

}
