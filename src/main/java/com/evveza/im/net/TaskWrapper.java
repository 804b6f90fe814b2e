/*
 * Declares a binder interface through which the link service asks a network task for its request
 * bytes, hands back the response, and reports the end with an error type and code. The Stub only
 * attaches itself as the local interface. asInterface therefore succeeds only for a binder in the
 * same process and returns null otherwise.
 */
package com.evveza.im.net;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 一个网络任务在服务进程中的回调：fetchResult 生成请求数据，submitTask 交回响应数据，runTask 通知任务结束
 */
public interface TaskWrapper extends IInterface {

    Bundle getBundle() throws RemoteException;

    byte[] fetchResult(int taskId, Bundle userContext, int[] errType, int channelSelect) throws RemoteException;

    int submitTask(int taskId, Bundle userContext, byte[] response, int[] errType, int channelSelect) throws RemoteException;

    void runTask(int taskId, Bundle userContext, int errType, int errCode) throws RemoteException;

    abstract class Stub extends Binder implements TaskWrapper {
        /**
         * attachInterface and queryLocalInterface must use this same string for the local lookup
         * to succeed.
         */
        private static final String DESCRIPTOR = "com.evveza.im.net.TaskWrapper";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service runs in the app's process, so the binder is always the local object.
         */
        public static TaskWrapper asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof TaskWrapper ? (TaskWrapper) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
