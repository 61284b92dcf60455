/*
 * Declares a Binder interface with five queries and a client proxy, Proxy2, that turns each call
 * into a Parcel transaction on the remote IBinder. Each proxy method writes the interface token,
 * sends a transaction code, checks for a remote exception, then reads the result. Stub supplies
 * DESCRIPTOR and holds Proxy2.
 */
package com.lorsalin.coin.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteService extends IInterface {

   int getCount() throws RemoteException;

   int getType() throws RemoteException;

   boolean isActive() throws RemoteException;

   int getStatus() throws RemoteException;

   RemoteInfo getInfo() throws RemoteException;

   public abstract static class Stub extends Binder implements RemoteService {
      /**
       * Computed once when the class loads; it is sent first in every request as the interface
       * token.
       */
      public static final String DESCRIPTOR = ObfuscatedStrings.decrypt(ObfuscatedStrings.DESCRIPTOR_DATA);

      /**
       * Holds only the remote binder. Each call uses flag 0, so it is synchronous and blocks until
       * the reply arrives.
       */
      public static final class Proxy2 implements RemoteService {
         public IBinder remote;

         public Proxy2(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public final IBinder asBinder() {
            return this.remote;
         }

         @Override
         public final boolean isActive() throws RemoteException {
            boolean _result = false;
            // Parcels come from the pool and are recycled in finally, so they are returned even
            // when transact or readException throws.
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               // The int 2000 follows the token in isActive, getStatus, getInfo and getCount, but
               // not in getType.
               _data.writeInt(2000);
               // Transaction code 3. The reply holds the exception header, then an int where any
               // nonzero value means true.
               this.remote.transact(3, _data, _reply, 0);
               // Rethrows any exception the remote side wrote, before the result is read.
               _reply.readException();
               _result = _reply.readInt() != 0;
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         @Override
         public final int getStatus() throws RemoteException {
            int _result = 0;
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               _data.writeInt(2000);
               // Transaction code 1; the status is the first int after the exception header.
               this.remote.transact(1, _data, _reply, 0);
               _reply.readException();
               _result = _reply.readInt();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         @Override
         public final RemoteInfo getInfo() throws RemoteException {
            RemoteInfo _result = null;
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               _data.writeInt(2000);
               this.remote.transact(2, _data, _reply, 0);
               _reply.readException();
               // A leading int marks presence: zero returns null, otherwise RemoteInfo reads the
               // rest from the reply.
               if (_reply.readInt() != 0) {
                  _result = new RemoteInfo(_reply);
               }
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         @Override
         public final int getCount() throws RemoteException {
            int _result = 0;
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               _data.writeInt(2000);
               // Transaction code 7.
               this.remote.transact(7, _data, _reply, 0);
               _reply.readException();
               _result = _reply.readInt();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         @Override
         public final int getType() throws RemoteException {
            int _result = 0;
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               // Transaction code 12; unlike the other calls, no int follows the token.
               this.remote.transact(12, _data, _reply, 0);
               _reply.readException();
               _result = _reply.readInt();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }
      }

   }
}
