/*
 * Binder interface for two cross-process calls: reading an auth token, and passing auth info back
 * as an int id plus a string. AuthCallStub is the receiving side and dispatches transaction codes
 * 1 and 2 to getAuthToken and setAuthInfo. AuthCallProxy is the calling side; it writes the
 * descriptor and arguments into a Parcel and transacts with the remote binder. asInterface returns
 * the local object when the binder lives in this process and a proxy otherwise. Both sides must
 * agree on the descriptor, the codes and the argument order.
 */
package com.evveza.im.net;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AuthCall extends IInterface {

    void setAuthInfo(int response_id, String auth_info) throws RemoteException;

    String getAuthToken() throws RemoteException;

    /**
     * Subclasses implement the two calls. The constructor attaches the stub under the descriptor,
     * which lets queryLocalInterface find it within the same process.
     */
    abstract class AuthCallStub extends Binder implements AuthCall {
        private static final String DESCRIPTOR = "com.evveza.im.task.AuthCall";
        /**
         * These must match the literal codes used in onTransact and in the proxy's transact calls.
         */
        static final int TRANSACTION_GET_TOKEN = 1;
        static final int TRANSACTION_SET_AUTH = 2;

        public AuthCallStub() {
            this.attachInterface(this, "com.evveza.im.task.AuthCall");
        }

        public static AuthCall asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.evveza.im.task.AuthCall");
                // In-process callers get the object itself, so their calls skip parceling and run
                // on the caller's thread.
                return iin != null && iin instanceof AuthCall ? (AuthCall) iin : new AuthCallStub.AuthCallProxy(obj);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // enforceInterface throws SecurityException if the parcel does not start with
                    // this descriptor.
                    data.enforceInterface("com.evveza.im.task.AuthCall");
                    String _result = this.getAuthToken();
                    // The no-exception marker is written before the result because the proxy calls
                    // readException before it reads the string.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                case 2:
                    data.enforceInterface("com.evveza.im.task.AuthCall");
                    // Arguments are read as an int and then a string, which must match the order
                    // the proxy writes them.
                    this.setAuthInfo(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                // Answers the platform's query for the interface descriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.evveza.im.task.AuthCall");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class AuthCallProxy implements AuthCall {
            private IBinder remote;

            AuthCallProxy(IBinder obj) {
                this.remote = obj;
            }

            @Override
            public void setAuthInfo(int response_id, String response_info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evveza.im.task.AuthCall");
                    _data.writeInt(response_id);
                    _data.writeString(response_info);
                    // Flag 0 makes this a blocking two-way call; readException rethrows here any
                    // exception reported by the remote side.
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return "com.evveza.im.task.AuthCall";
            }

            @Override
            public String getAuthToken() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.evveza.im.task.AuthCall");
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }
    }
}
