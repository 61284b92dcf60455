/*
 * Defines a Binder interface for a remote identifier service and its client side. asInterface
 * turns an IBinder into an IRemoteInfo: it returns the local object when the binder lives in the
 * same process, and otherwise wraps the binder in Proxy. Proxy.getVaid writes its three string
 * arguments into a Parcel, sends transaction 1 to the remote binder and reads back one string.
 * Both nested classes carry their own copy of a hex-and-XOR string decoder, which supplies the
 * interface descriptor at runtime.
 */
package app.remote.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * OAID远程服务Binder接口
 */
 public interface IRemoteInfo extends IInterface {

    abstract class AesCipher extends Binder implements IRemoteInfo {


         /**
          * A null binder yields null, so callers can test for a missing service. A binder whose
          * local interface is some other IInterface type also falls through to a Proxy.
          */
         public static IRemoteInfo asInterface(IBinder obj) {
             if (obj == null) {
                 return null;
             }
             // The descriptor is decoded on each call and must match the one the local binder
             // registered, or queryLocalInterface finds no local object.
             IInterface iin = obj.queryLocalInterface(decode("0a121c5d581302130b0f405f010b151913547918210b153913",9));
             if (iin != null && iin instanceof IRemoteInfo) {
                 return (IRemoteInfo) iin;
             }
             return new Proxy(obj);
         }

         // 解码混淆字符串
         private static String decode(String encoderString, int first){
             try {
                 int length;
                 // Two hex digits make one byte, so an odd trailing character is dropped. An empty
                 // input makes index 0 out of range; the exception is caught and "" is returned.
                 byte[] toBeDecoderArray = new byte[(length = encoderString.length() / 2)];
                 char[] toBeDecoder = encoderString.toCharArray();
                 String dic = "0123456789abcdef";
                 for (int i = 0; i < length; i++) {
                     // Example: the pair "a3" gives 10 << 4 | 3 = 163, which is stored as byte
                     // -93.
                     toBeDecoderArray[i] = (byte) (dic.indexOf(toBeDecoder[i << 1]) << 4 | dic.indexOf(toBeDecoder[(i << 1) + 1]));
                 }
                 int after = 0x1e;
                 toBeDecoderArray[0] ^= 0x69;
                 // Each byte is XORed with the constant and with the previous byte, which is
                 // already decoded, so decoding must run left to right. The first argument is not
                 // used here.
                 for (int i = 1; i < length; i++) {
                     toBeDecoderArray[i] = (byte) (toBeDecoderArray[i - 1] ^ after ^ toBeDecoderArray[i]);
                 }
                 return new String(toBeDecoderArray,"UTF-8");
             } catch (Exception e) {
                 e.printStackTrace();
             }
             return "";
         }

        public static final class Proxy implements IRemoteInfo {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            // 解码混淆字符串
            private static String decode(String encoderString, int first){
                try {
                    int length;
                    byte[] toBeDecoderArray = new byte[(length = encoderString.length() / 2)];
                    char[] toBeDecoder = encoderString.toCharArray();
                    String dic = "0123456789abcdef";
                    for (int i = 0; i < length; i++) {
                        toBeDecoderArray[i] = (byte) (dic.indexOf(toBeDecoder[i << 1]) << 4 | dic.indexOf(toBeDecoder[(i << 1) + 1]));
                    }
                    int after = 0x3d;
                    toBeDecoderArray[0] ^= 0x6b;
                    for (int i = 1; i < length; i++) {
                        toBeDecoderArray[i] = (byte) (toBeDecoderArray[i - 1] ^ after ^ toBeDecoderArray[i]);
                    }
                    return new String(toBeDecoderArray,"UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            public final String getVaid(String pkgName, String key, String secret) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    // The token is written first, then pkgName, key and secret, in the order the
                    // service side reads them. Transaction code 1 selects this call on the remote
                    // side.
                    data.writeInterfaceToken(decode("08313f7e7b302130282c637c2228363a30775a3b0228361a30",14));
                    data.writeString(pkgName);
                    data.writeString(key);
                    data.writeString(secret);
                    remote.transact(1, data, reply, 0);
                    // readException rethrows any exception the service reported, before the result
                    // string is read.
                    reply.readException();
                    result = reply.readString();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }
}
