/*
 * Defines a binder interface with one call, filter(int, byte[]), which returns a boolean and can
 * rewrite the byte array it is given. Stub is the receiving side: it reads the arguments, calls
 * filter, and writes the result and the array back into the reply. Proxy is the calling side: it
 * packs the arguments, makes a blocking transact, and copies the returned bytes over the caller's
 * array. As a result, changes the callee makes to payload reach the caller. asInterface picks
 * between the two, returning the local object when one exists in this process and a Proxy
 * otherwise.
 */
package com.evveza.im;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface PushMessageFilter extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements com.evveza.im.PushMessageFilter {
        private static final java.lang.String DESCRIPTOR = "com.evveza.im.PushMessageFilter";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.evveza.im.PushMessageFilter interface,
         * generating a proxy if needed.
         */
        public static com.evveza.im.PushMessageFilter asInterface(IBinder binder) {
            // A null binder gives null rather than a Proxy around nothing.
            if ((binder == null)) {
                return null;
            }
            // This finds an object only when one was attached under DESCRIPTOR in this process,
            // and then calls skip parceling entirely.
            final IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.evveza.im.PushMessageFilter))) {
                return ((com.evveza.im.PushMessageFilter) iin);
            }
            return new Proxy(binder);
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_filter: {
                    // Rejects the call unless the token matches DESCRIPTOR, which Proxy writes
                    // with writeInterfaceToken.
                    data.enforceInterface(DESCRIPTOR);
                    final int _arg0 = data.readInt();
                    // createByteArray allocates a new array, or gives null if the caller wrote
                    // null.
                    final byte[] _arg1 = data.createByteArray();
                    final boolean _result = filter(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    // The array goes back after filter has run, so the reply holds the callee's
                    // edits. The order (no-exception header, int, array) must match the reads in
                    // Proxy.filter.
                    reply.writeByteArray(_arg1);
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * filter is the only method, so its code is the first call code plus 0.
         */
        static final int TRANSACTION_filter = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        private static class Proxy implements com.evveza.im.PushMessageFilter {
            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            public android.os.IBinder asBinder() {
                return remote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public boolean filter(int cmdId, byte[] payload) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(cmdId);
                    _data.writeByteArray(payload);
                    // A flags value of 0 makes this a synchronous call that waits for the reply.
                    remote.transact(Stub.TRANSACTION_filter, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                    // This copies the returned bytes into the caller's existing array in place,
                    // and Parcel requires the lengths to match.
                    _reply.readByteArray(payload);
                } finally {
                    // Both parcels return to the pool in finally, even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    /**
     * The callee may change payload, and those bytes are copied back to the caller across the
     * binder.
     */
    boolean filter(int cmdId, byte[] payload) throws android.os.RemoteException;
}
