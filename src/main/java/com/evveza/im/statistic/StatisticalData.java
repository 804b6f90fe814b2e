/*
 * Defines a Binder interface for reporting statistics as an int type code and a byte array. Its
 * abstract stub attaches itself under a fixed descriptor. asInterface hands back only a local
 * StatisticalData. It returns null for a null binder or for one whose local interface is something
 * else.
 */
package com.evveza.im.statistic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 服务进程向业务层上报统计数据的接口，type取StatisticType的值
 */
public interface StatisticalData extends IInterface {

    void report(int type, byte[] data) throws RemoteException;

    abstract class StatisticalDataStub extends Binder implements StatisticalData {
        private static final String DESCRIPTOR = "com.evveza.im.statistic.StatisticalData";

        public StatisticalDataStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service runs in the app's process, so the binder is always the local object.
         */
        public static StatisticalData asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from another process has no local interface here, so the result is null and
            // no proxy is made.
            return iin instanceof StatisticalData ? (StatisticalData) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
