/*
 * Front for RemoteServiceProxy and PacketDispatcher: it sends tasks, registers push listeners, and
 * forwards foreground and log-flush calls, which do nothing until the service exists.
 * RemoteServiceProxy.init hands its statisticReporter to the service. Each report carries a
 * StatisticType value and UTF-8 text, which is parsed and passed to the one listener of that kind,
 * if set. Listener fields are volatile and read once into a local, so a concurrent setter cannot
 * null them mid-call.
 */
package com.evveza.im.service;

import android.os.RemoteException;

import com.google.gson.Gson;
import com.tencent.mars.sdt.SignalDetectResult;
import com.tencent.mars.stn.TaskProfile;
import com.tencent.mars.xlog.Log;
import com.evveza.im.business.statistic.FlowListener;
import com.evveza.im.business.statistic.SignalDetectListener;
import com.evveza.im.business.statistic.TaskProfileListener;
import com.evveza.im.business.status.ConnectStatusListener;
import com.evveza.im.net.BaseTask;
import com.evveza.im.packet.DataListener;
import com.evveza.im.statistic.StatisticType;
import com.evveza.im.statistic.StatisticalData;

import java.nio.charset.Charset;

/**
 * What the business services use of the link: sending tasks, push listeners, and the status and
 * statistics the service reports (StatisticType), handed to the listener set for each.
 */
public class ServiceManager {
    private static final String TAG = "ServiceManager";
    private static final ServiceManager INSTANCE = new ServiceManager();

    private volatile ConnectStatusListener connectStatusListener;
    private volatile FlowListener flowListener;
    private volatile TaskProfileListener taskProfileListener;
    private volatile SignalDetectListener signalDetectListener;

    /**
     * Package-private so RemoteServiceProxy can register it. A report type it does not recognise
     * is dropped without notice.
     */
    final StatisticalData statisticReporter = new StatisticalData.StatisticalDataStub() {
        @Override
        public void report(int type, byte[] data) {
            String text = new String(data, Charset.forName("UTF-8"));
            try {
                if (type == StatisticType.connectStatus.getValue()) {
                    ConnectStatusListener l = connectStatusListener;
                    if (l != null) {
                        // "status,longLinkStatus": the long link's status is the one observers see
                        String[] parts = text.split(",");
                        // For text "2,5" the listener is called with (5, 2): the long-link status
                        // first, the overall status second.
                        l.onStatusChange(Integer.parseInt(parts[1]), Integer.parseInt(parts[0]));
                    }
                } else if (type == StatisticType.netFlow.getValue()) {
                    FlowListener l = flowListener;
                    if (l != null) {
                        // Flow data is passed on as the raw comma-split fields, unparsed.
                        l.onFlow(text.split(","));
                    }
                } else if (type == StatisticType.netTask.getValue()) {
                    TaskProfileListener l = taskProfileListener;
                    if (l != null) {
                        // TaskProfile and SignalDetectResult are read from JSON text, with a new
                        // Gson built for each report.
                        l.onTaskProfile(new Gson().fromJson(text, TaskProfile.class));
                    }
                } else if (type == StatisticType.signal.getValue()) {
                    SignalDetectListener l = signalDetectListener;
                    if (l != null) {
                        l.onSignalDetect(new Gson().fromJson(text, SignalDetectResult.class));
                    }
                }
            } catch (RuntimeException e) {
                // Malformed text (too few fields, a non-numeric field, bad JSON) or a runtime
                // exception from a listener ends up here. It is only logged and does not propagate
                // back to the service.
                Log.e(TAG, "bad report, type=%d, data=%s", type, text);
            }
        }
    };

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    /**
     * True once RemoteServiceProxy.init has built the service.
     */
    public boolean isInitialized() {
        return RemoteServiceProxy.getInstance().isInitialized();
    }

    /**
     * send and startTask are the same call. Without a service, the task is ended locally with an
     * error and -1 is returned.
     */
    public int send(BaseTask task) {
        return RemoteServiceProxy.getInstance().sendTask(task);
    }

    public int startTask(BaseTask task) {
        return RemoteServiceProxy.getInstance().sendTask(task);
    }

    /**
     * Replaces every listener for cmdId, and null clears them. addDataListener instead keeps
     * existing listeners and ignores null.
     */
    public void setDataListener(int cmdId, DataListener listener) {
        PacketDispatcher.getInstance().setListener(cmdId, listener);
    }

    public void addDataListener(int cmdId, DataListener listener) {
        PacketDispatcher.getInstance().addListener(cmdId, listener);
    }

    public void setForeground(boolean foreground) {
        // Skipped without notice before init. A RemoteException is only logged.
        WJService service = RemoteServiceProxy.getInstance().getService();
        if (service == null) {
            return;
        }
        try {
            service.setForeground(foreground);
        } catch (RemoteException e) {
            Log.e(TAG, "setForeground failed", e);
        }
    }

    public void flushLog(boolean sync) {
        WJService service = RemoteServiceProxy.getInstance().getService();
        if (service == null) {
            return;
        }
        try {
            service.flushLog(sync);
        } catch (RemoteException e) {
            Log.e(TAG, "flushLog failed", e);
        }
    }

    public void setConnectStatusListener(ConnectStatusListener listener) {
        connectStatusListener = listener;
    }

    public void setFlowListener(FlowListener listener) {
        flowListener = listener;
    }

    public void setTaskProfileListener(TaskProfileListener listener) {
        taskProfileListener = listener;
    }

    public void setSignalDetectListener(SignalDetectListener listener) {
        signalDetectListener = listener;
    }
}
