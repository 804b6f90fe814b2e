/*
 * Turns statistics reporting on and off, and exposes the collected traffic totals, task records
 * and signal-detection records.
 */
package com.evveza.im.business.statistic;

import com.evveza.im.business.BaseService;
import com.evveza.im.business.statistic.entity.NetFlowEntity;
import com.evveza.im.business.statistic.entity.NetTaskInfoEntity;
import com.evveza.im.business.statistic.entity.SignalInfoEntity;

import java.util.List;

public interface StatisticService extends BaseService {
    void disableReport();

    void enableReport();

    NetFlowEntity reportFlow();

    List<NetTaskInfoEntity> reportNetTaskInfo();

    List<SignalInfoEntity> reportSignalInfo();


}
