/*
 * Binder interface for the one callback through which the dispatcher hands a signal to a
 * registered process. It has the same Stub and Proxy pattern as IComponentSignal, with its own
 * descriptor and a single transaction code. Stub receives the signal and calls onSignal, and Proxy
 * sends it.
 */
package com.app.lib.life.signal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IComponentSignalCallBack extends IInterface {

    void onSignal(final int signal) throws RemoteException;

    abstract class Stub extends Binder implements IComponentSignalCallBack {

        /**
         * Differs from IComponentSignal's descriptor, so queryLocalInterface never returns one
         * interface's Stub for the other.
         */
        private static final String DESCRIPTOR = "com.ga.bigbang.lib.life.IAIDLComponentSignalCallBack";
        private static final int TRANSACTION_onSignal = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IComponentSignalCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check keeps a local object with this descriptor but another type from
            // being returned here.
            if (((iin != null)) && ((iin instanceof IComponentSignalCallBack))) {
                return ((IComponentSignalCallBack) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onSignal: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int read here is the signal the dispatcher broadcast.
                    int type = data.readInt();
                    this.onSignal(type);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IComponentSignalCallBack {

            private IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSignal(int type) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    // Two-way, so the dispatcher's broadcast loop waits for each remote onSignal
                    // to return; remote failures reach that loop as exceptions.
                    remote.transact(Stub.TRANSACTION_onSignal, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
