package com.evveza.im.service;

import android.content.Context;
import android.os.Looper;
import android.os.RemoteException;

import com.tencent.mars.app.AppLogic;
import com.tencent.mars.sdt.SdtLogic;
import com.tencent.mars.stn.StnLogic;
import com.tencent.mars.xlog.Log;
import com.evveza.im.PushMessageFilter;
import com.evveza.im.net.AuthCall;
import com.evveza.im.net.BaseTask;
import com.evveza.im.packet.DataListener;

/**
 * The business side's handle on the link service (WJService). The service, a ServiceStub, runs in
 * the app's own process: init builds it and registers it with Mars as the app, stn and sdt
 * callback; pushes come back through a PushMessageFilter into the PacketDispatcher.
 */
public class RemoteServiceProxy {
    private static final String TAG = "RemoteServiceProxy";
    private static final RemoteServiceProxy INSTANCE = new RemoteServiceProxy();

    private volatile WJService service;

    private final PushMessageFilter pushFilter = new PushMessageFilter.Stub() {
        @Override
        public boolean filter(int cmdId, byte[] payload) {
            return PacketDispatcher.getInstance().dispatch(cmdId, payload);
        }
    };

    public static RemoteServiceProxy getInstance() {
        return INSTANCE;
    }

    /**
     * @param looper  the looper the service posts link start and stop to
     * @param profile null takes the one of ServiceProfileManager
     */
    public synchronized void init(Context context, Looper looper, String appId, IServiceProfile profile) {
        if (service != null) {
            return;
        }
        ServiceStub stub = new ServiceStub(context.getApplicationContext(),
                profile != null ? profile : ServiceProfileManager.getInstance().getProfile());
        AppLogic.setCallBack(stub);
        StnLogic.setCallBack(stub);
        SdtLogic.setCallBack(stub);
        try {
            stub.setAppId(appId);
            stub.setStatisticReporter(ServiceManager.getInstance().statisticReporter);
            stub.addPushListener(pushFilter);
        } catch (RemoteException e) {
            Log.e(TAG, "init failed", e);
        }
        service = stub;
    }

    public boolean isInitialized() {
        return service != null;
    }

    WJService getService() {
        return service;
    }

    /**
     * Starts the link and identifies with the call's token; the call hears the result.
     */
    public void sendAuthCall(AuthCall call) {
        WJService s = service;
        if (s == null) {
            Log.e(TAG, "sendAuthCall: not initialized");
            return;
        }
        try {
            s.setLoginCallback(call);
            s.reconnect();
        } catch (RemoteException e) {
            Log.e(TAG, "sendAuthCall failed", e);
        }
    }

    /**
     * Forgets the auth and stops the link.
     */
    public void resetAuth() {
        WJService s = service;
        if (s == null) {
            return;
        }
        try {
            s.setLoginCallback(null);
        } catch (RemoteException e) {
            Log.e(TAG, "resetAuth failed", e);
        }
    }

    /**
     * @return the task id, or -1 when the service is not there (the task then ends with an error)
     */
    public int sendTask(BaseTask task) {
        WJService s = service;
        if (s == null) {
            Log.e(TAG, "sendTask: not initialized, %s", task);
            task.runTask(-1, null, StnLogic.ERR_TYPE_LOCAL, -1);
            return -1;
        }
        try {
            return s.startTask(task, task.getBundle());
        } catch (RemoteException e) {
            Log.e(TAG, "sendTask failed, %s", task);
            task.runTask(-1, null, StnLogic.ERR_TYPE_LOCAL, -1);
            return -1;
        }
    }

    public void setPushListener(int cmdId, DataListener listener) {
        PacketDispatcher.getInstance().setListener(cmdId, listener);
    }
}
