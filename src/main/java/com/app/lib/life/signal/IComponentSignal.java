/*
 * Binder interface for three calls to the signal dispatcher: send a signal, register a callback
 * and unregister a callback. Stub is the receiving side: onTransact matches the transaction code,
 * reads the arguments and calls the abstract method. Proxy is the sending side: it writes the
 * interface token and arguments into a Parcel, transacts and rethrows any exception the other side
 * reported. asInterface chooses between them, returning a same-process Stub as it is so local
 * calls skip parceling. Both sides must agree on the descriptor and the transaction codes.
 */
package com.app.lib.life.signal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IComponentSignal extends IInterface {

    void sendSignal(final int signal) throws RemoteException;

    void registerCallback(IComponentSignalCallBack callback) throws RemoteException;

    void unregisterCallback(IComponentSignalCallBack callback) throws RemoteException;

    abstract class Stub extends Binder implements IComponentSignal {

        /**
         * Written first by every Proxy call and checked by enforceInterface, so both sides must
         * use the same string.
         */
        private static final String DESCRIPTOR = "com.ga.bigbang.lib.life.IAIDLComponentSignal";
        /**
         * Codes count up from FIRST_CALL_TRANSACTION; Proxy and onTransact must number each method
         * the same.
         */
        private static final int TRANSACTION_sendSignal = (IBinder.FIRST_CALL_TRANSACTION + 0);
        private static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);
        private static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public Stub() {
            // Registers this object under the descriptor so queryLocalInterface finds it within
            // the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IComponentSignal asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Non-null only when the binder's object lives in this process.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null)) && ((iin instanceof IComponentSignal))) {
                return ((IComponentSignal) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Answers the binder framework's query for the descriptor.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_sendSignal: {
                    // enforceInterface throws SecurityException when the caller wrote a different
                    // token.
                    data.enforceInterface(DESCRIPTOR);
                    int signal = data.readInt();
                    this.sendSignal(signal);
                    // Reached only when the call returned normally; Proxy's readException reads
                    // this header.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // Arrives as a Proxy from another process, or as the original Stub within one.
                    // The dispatcher's list keys by the binder, so a later unregister matches the
                    // same entry.
                    IComponentSignalCallBack callBack = IComponentSignalCallBack.Stub.asInterface(data.readStrongBinder());
                    this.registerCallback(callBack);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    IComponentSignalCallBack callBack = IComponentSignalCallBack.Stub.asInterface(data.readStrongBinder());
                    this.unregisterCallback(callBack);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled here go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IComponentSignal {

            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void sendSignal(int signal) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(signal);
                    // Flag 0 makes this a two-way call that blocks until the other side replies.
                    remote.transact(Stub.TRANSACTION_sendSignal, _data, _reply, 0);
                    // Rethrows an exception the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Both parcels are returned to the pool even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerCallback(IComponentSignalCallBack callback) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    remote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // The remote binder, not this Proxy, so asBinder identifies the real target.
                return remote;
            }

            @Override
            public void unregisterCallback(IComponentSignalCallBack callback) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    remote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
