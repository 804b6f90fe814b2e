/*
 * Stand-in for Tencent Mars (com.tencent.mars.stn.TaskProfile): what one task cost, as parsed from
 * the JSON that StnLogic.ICallBack.reportTaskProfile receives.
 */
package com.tencent.mars.stn;

public class TaskProfile {

    public int taskId;
    public String cgi;
    public int errCode;
    public int errType;
    public int channelSelect;
    public long startTaskTime;
    public long endTaskTime;
    public Object[] historyNetLinkers = new Object[0];
}
