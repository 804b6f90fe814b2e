/*
 * Declares the binder contract that clients use to drive the network service, together with its
 * marshalling code. Stub runs in the service process: onTransact checks the interface token, reads
 * the arguments in a fixed order, calls the matching method, and writes a no-exception header plus
 * any result. Proxy runs in the client: each method writes the token and arguments in that same
 * order, sends them under the same code, and rethrows any exception recorded in the reply.
 * asInterface returns the local object when caller and service share a process, and otherwise
 * wraps the binder in a Proxy. Codes and argument order must stay matched on both sides.
 */
package com.evveza.im.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.evveza.im.PushMessageFilter;
import com.evveza.im.net.AuthCall;
import com.evveza.im.net.TaskWrapper;
import com.evveza.im.statistic.StatisticalData;

/**
 * 描述:服务协议接口,申明服务进程可以接收的服务请求
 */
public interface WJService extends IInterface
{
    /**
     * Each method here maps to one binder transaction whose code is listed in Stub.
     */
    void removePushListener(PushMessageFilter l) throws RemoteException;

    void flushLog(boolean isSync) throws RemoteException;

    /**
     * Returns the task ID the service assigned, which the client later passes to cancelTask.
     */
    int startTask(TaskWrapper wrapper, Bundle args) throws RemoteException;

    void cancelTask(int taskID) throws RemoteException;

    void addPushListener(PushMessageFilter l) throws RemoteException;

    void setAppId(String appId) throws RemoteException;

    void setLoginCallback(AuthCall call) throws RemoteException;

    void reconnect() throws RemoteException;

    void setStatisticReporter(StatisticalData reporter) throws RemoteException;

    /**
     * 通知Mars应用是否处于前台
     *
     * @param foreground true：前台；false：后台
     * @throws RemoteException
     */
    void setForeground(boolean foreground) throws RemoteException;

    abstract class Stub extends Binder implements WJService
    {
        /**
         * The same descriptor string also appears as literals throughout this file, and every copy
         * must stay identical for the token checks to pass.
         */
        private static final String DESCRIPTOR = "com.evveza.im.service.WJService";
        /**
         * These codes must match both the case labels in onTransact and the codes Proxy passes to
         * transact, which are written there as literals.
         */
        static final int TRANSACTION_startTask = 1;
        static final int TRANSACTION_cancelTask = 2;
        static final int TRANSACTION_addPushListener = 3;
        static final int TRANSACTION_removePushListener = 4;
        static final int TRANSACTION_setAppId = 5;
        static final int TRANSACTION_setLoginCallback = 6;
        static final int TRANSACTION_reconnect = 7;
        static final int TRANSACTION_setStatisticReporter = 8;
        static final int TRANSACTION_setForeground = 9;
        static final int TRANSACTION_flushLog = 10;

        public Stub()
        {
            // Registering this object lets queryLocalInterface return it directly to callers in
            // the same process.
            this.attachInterface(this, "com.evveza.im.service.WJService");
        }

        public static WJService asInterface(IBinder obj)
        {
            if (obj == null)
            {
                return null;
            } else
            {
                IInterface iin = obj.queryLocalInterface("com.evveza.im.service.WJService");
                // A local hit gives direct method calls; otherwise each call is marshalled through
                // a Proxy.
                return iin != null && iin instanceof WJService ? (WJService) iin : new Proxy(obj);
            }
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code)
            {
                case 1:
                    // enforceInterface rejects a parcel whose leading token differs from this
                    // descriptor.
                    data.enforceInterface("com.evveza.im.service.WJService");
                    TaskWrapper _arg0 = TaskWrapper.Stub.asInterface(data.readStrongBinder());
                    Bundle _arg1;
                    // A leading int of 1 means a Bundle follows and 0 means null, mirroring
                    // Proxy.startTask.
                    if (0 != data.readInt())
                    {
                        _arg1 = Bundle.CREATOR.createFromParcel(data);
                    } else
                    {
                        _arg1 = null;
                    }

                    // The result is written after the no-exception header, which is the order in
                    // which Proxy reads it back.
                    int _result1 = this.startTask(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result1);
                    return true;
                case 2:
                    data.enforceInterface("com.evveza.im.service.WJService");
                    this.cancelTask(data.readInt());
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("com.evveza.im.service.WJService");
                    this.addPushListener(PushMessageFilter.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("com.evveza.im.service.WJService");
                    this.removePushListener(PushMessageFilter.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface("com.evveza.im.service.WJService");
                    this.setAppId(data.readString());
                    reply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface("com.evveza.im.service.WJService");
                    // Each callback interface converts its raw binder with its own asInterface.
                    this.setLoginCallback(AuthCall.AuthCallStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 7:
                    data.enforceInterface("com.evveza.im.service.WJService");
                    this.reconnect();
                    reply.writeNoException();
                    return true;
                case 8:
                    data.enforceInterface("com.evveza.im.service.WJService");
                    this.setStatisticReporter(StatisticalData.StatisticalDataStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 9:
                    data.enforceInterface("com.evveza.im.service.WJService");
                    // Booleans travel as ints; any nonzero value means true.
                    this.setForeground(data.readInt() != 0);
                    reply.writeNoException();

                    return true;
                case 10:
                    data.enforceInterface("com.evveza.im.service.WJService");
                    this.flushLog(0 != data.readInt());
                    reply.writeNoException();
                    return true;
                // This is IBinder.INTERFACE_TRANSACTION, which answers a descriptor query with the
                // interface name.
                case 1598968902:
                    reply.writeString("com.evveza.im.service.WJService");
                    return true;
                default:
                    // Unknown codes fall through to the default Binder handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public IBinder asBinder()
        {
            return this;
        }

        private static class Proxy implements WJService
        {
            /**
             * The binder of the service, possibly in another process; every call is sent through
             * it.
             */
            private IBinder remote;

            Proxy(IBinder remote)
            {
                this.remote = remote;
            }

            public IBinder asBinder()
            {
                return this.remote;
            }

            public String getInterfaceDescriptor()
            {
                return "com.evveza.im.service.WJService";
            }

            public void removePushListener(PushMessageFilter l) throws RemoteException
            {
                // Both parcels come from the pool and are recycled in finally, even when transact
                // throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try
                {
                    _data.writeInterfaceToken("com.evveza.im.service.WJService");
                    // A null listener is sent as a null binder.
                    _data.writeStrongBinder(l != null ? l.asBinder() : null);
                    this.remote.transact(4, _data, _reply, 0);
                    // Rethrows any exception the service side wrote into the reply.
                    _reply.readException();
                } finally
                {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void flushLog(boolean isSync) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken("com.evveza.im.service.WJService");
                    // Encoded as 1 or 0, matching the nonzero check in onTransact.
                    _data.writeInt(isSync ? 1 : 0);

                    // Flags of 0 make this a blocking call that waits for the reply.
                    this.remote.transact(TRANSACTION_flushLog, _data, _reply, 0);
                    _reply.readException();
                } finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int startTask(TaskWrapper wrapper, Bundle args) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try
                {
                    _data.writeInterfaceToken("com.evveza.im.service.WJService");
                    _data.writeStrongBinder(wrapper != null ? wrapper.asBinder() : null);
                    // Writes a presence flag before the Bundle, so that the Stub can tell a null
                    // argument apart.
                    if (args != null)
                    {
                        _data.writeInt(1);
                        args.writeToParcel(_data, 0);
                    } else
                    {
                        _data.writeInt(0);
                    }

                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    // The exception header is checked first; the int result is read only after it
                    // succeeds.
                    _result = _reply.readInt();
                } finally
                {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public void cancelTask(int taskID) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try
                {
                    _data.writeInterfaceToken("com.evveza.im.service.WJService");
                    // The task ID is sent as a single int that Stub reads back with readInt.
                    _data.writeInt(taskID);
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally
                {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void addPushListener(PushMessageFilter l) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try
                {
                    _data.writeInterfaceToken("com.evveza.im.service.WJService");
                    _data.writeStrongBinder(l != null ? l.asBinder() : null);
                    this.remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally
                {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void setAppId(String appId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try
                {
                    _data.writeInterfaceToken("com.evveza.im.service.WJService");
                    // Written with writeString, so a null app ID reaches the Stub as null.
                    _data.writeString(appId);
                    this.remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                } finally
                {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void setLoginCallback(AuthCall call) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try
                {
                    _data.writeInterfaceToken("com.evveza.im.service.WJService");
                    // Passing null here reaches ServiceStub as a logout request.
                    _data.writeStrongBinder(call != null ? call.asBinder() : null);
                    this.remote.transact(6, _data, _reply, 0);
                    _reply.readException();
                } finally
                {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void reconnect() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try
                {
                    _data.writeInterfaceToken("com.evveza.im.service.WJService");
                    // No arguments follow the interface token.
                    this.remote.transact(7, _data, _reply, 0);
                    _reply.readException();
                } finally
                {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void setStatisticReporter(StatisticalData call) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try
                {
                    _data.writeInterfaceToken("com.evveza.im.service.WJService");
                    // The reporter is sent as a binder and re-wrapped by StatisticalDataStub in
                    // the service.
                    _data.writeStrongBinder(call != null ? call.asBinder() : null);
                    this.remote.transact(8, _data, _reply, 0);
                    _reply.readException();
                } finally
                {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public void setForeground(boolean foreground) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try
                {
                    _data.writeInterfaceToken("com.evveza.im.service.WJService");
                    // true is sent as 1 and false as 0.
                    _data.writeInt(foreground ? 1 : 0);
                    this.remote.transact(9, _data, _reply, 0);
                    _reply.readException();
                } finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
