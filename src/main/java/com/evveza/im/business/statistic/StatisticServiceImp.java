/*
 * Collects network statistics by registering three callbacks with the shared ServiceManager in
 * enableReport and clearing them in disableReport. Flow callbacks add into one running
 * NetFlowEntity, while task-profile and signal-detect callbacks append entries to two lists capped
 * at MAX_ENTRIES, dropping the oldest first. The report methods return these same objects rather
 * than snapshots, so callers see values that keep changing as later callbacks arrive. Nothing is
 * recorded until enableReport has been called.
 */
package com.evveza.im.business.statistic;

import com.tencent.mars.sdt.SignalDetectResult;
import com.tencent.mars.stn.TaskProfile;
import com.evveza.im.business.BusinessService;
import com.evveza.im.business.statistic.entity.NetFlowEntity;
import com.evveza.im.business.statistic.entity.NetTaskInfoEntity;
import com.evveza.im.business.statistic.entity.SignalInfoEntity;
import com.evveza.im.service.ServiceManager;

import java.util.LinkedList;
import java.util.List;

public class StatisticServiceImp extends BusinessService implements StatisticService {

    private static final String TAG = "StatisticServiceImp";
    /**
     * Shared cap for both lists; once a list holds this many entries, each new entry pushes out
     * the oldest one at the front.
     */
    private static final int MAX_ENTRIES = 50;

    /**
     * Running totals that this class never resets, so they keep accumulating across disable and
     * enable cycles.
     */
    private final NetFlowEntity flowInfo = new NetFlowEntity();
    private final LinkedList<NetTaskInfoEntity> netTaskInfos = new LinkedList<>();
    private final LinkedList<SignalInfoEntity> signalInfos = new LinkedList<>();

    @Override
    public void disableReport() {
        // Clearing the callbacks stops recording but keeps the totals and lists gathered so far.
        ServiceManager.getInstance().setFlowListener((FlowListener) null);
        ServiceManager.getInstance().setTaskProfileListener((TaskProfileListener) null);
        ServiceManager.getInstance().setSignalDetectListener((SignalDetectListener) null);
    }

    @Override
    public void enableReport() {
        // Each callback carries the sent and received amounts as decimal strings, which are parsed
        // and added: a send total of 100 with data {"20","30"} becomes 120, and the receive total
        // grows by 30. A non-numeric string makes Integer.valueOf throw NumberFormatException.
        ServiceManager.getInstance().setFlowListener(new FlowListener() {
            @Override
            public void onFlow(String[] data) {
                flowInfo.setSendFlow(flowInfo.getSendFlow() + Integer.valueOf(data[0]));
                flowInfo.setReceviceFlow(flowInfo.getReceviceFlow() + Integer.valueOf(data[1]));
            }
        });

        ServiceManager.getInstance().setTaskProfileListener(new TaskProfileListener() {
            @Override
            public void onTaskProfile(TaskProfile taskProfile) {

                // The check runs before adding and uses >=. At 50 entries one is dropped and one
                // added, so the list stays at 50.
                if (netTaskInfos.size() >= MAX_ENTRIES) {
                    netTaskInfos.removeFirst();
                }

                NetTaskInfoEntity netTaskInfo = new NetTaskInfoEntity();
                netTaskInfo.setTaskId(taskProfile.taskId);
                netTaskInfo.setPath(taskProfile.cgi);
                netTaskInfo.setErrCode(taskProfile.errCode);
                netTaskInfo.setErrType(taskProfile.errType);
                netTaskInfo.setChannelSelect(taskProfile.channelSelect);
                // Stores how long the task ran, computed as its end time minus its start time.
                netTaskInfo.setTime(taskProfile.endTaskTime - taskProfile.startTaskTime);
                // Stores the number of linkers the task used, taken from the length of
                // historyNetLinkers.
                netTaskInfo.setLinkCount(taskProfile.historyNetLinkers.length);
                netTaskInfos.add(netTaskInfo);
            }
        });

        ServiceManager.getInstance().setSignalDetectListener(new SignalDetectListener() {
            @Override
            public void onSignalDetect(SignalDetectResult signalDetectResult) {

                // Each detail in one result becomes its own entry, and the cap is checked per
                // detail: with 48 stored and 5 details, the last three additions each drop the
                // oldest entry, ending at 50.
                for (int i = 0; i < signalDetectResult.details.length; ++i) {

                    if (signalInfos.size() >= MAX_ENTRIES) {
                        signalInfos.removeFirst();
                    }

                    SignalDetectResult.ResultDetail detail = signalDetectResult.details[i];
                    SignalInfoEntity signalInfoEntity = new SignalInfoEntity();
                    signalInfoEntity.setDetectType(detail.detectType);
                    signalInfoEntity.setErrorCode(detail.errorCode);
                    signalInfoEntity.setNetworkType(detail.networkType);
                    signalInfoEntity.setDetectIP(detail.detectIP);
                    signalInfoEntity.setConnTime(detail.connTime);
                    signalInfoEntity.setPort(detail.port);
                    signalInfoEntity.setRtt(detail.rtt);
                    signalInfoEntity.setRttStr(detail.rttStr);
                    signalInfoEntity.setHttpStatusCode(detail.httpStatusCode);
                    signalInfoEntity.setPingCheckCount(detail.pingCheckCount);
                    signalInfoEntity.setPingLossRate(detail.pingLossRate);
                    signalInfoEntity.setDnsDomain(detail.dnsDomain);
                    signalInfoEntity.setLocalDns(detail.localDns);
                    signalInfoEntity.setDnsIP1(detail.dnsIP1);
                    signalInfoEntity.setDnsIP2(detail.dnsIP2);
                    signalInfos.add(signalInfoEntity);
                }
            }
        });
    }

    @Override
    protected void finalize() throws Throwable {
        // Unregisters the callbacks when the object is finalized, before running the parent's
        // finalize.
        this.disableReport();
        super.finalize();
    }

    @Override
    public NetFlowEntity reportFlow() {
        // Returns the live totals object, whose values keep changing while reporting is enabled.
        return flowInfo;
    }


    @Override
    public List<NetTaskInfoEntity> reportNetTaskInfo() {
        // Returns the backing list itself, oldest entry first, at most MAX_ENTRIES long.
        return netTaskInfos;
    }

    @Override
    public List<SignalInfoEntity> reportSignalInfo() {
        // Returns the backing list itself, one entry per detection detail, oldest entry first.
        return signalInfos;
    }

}
