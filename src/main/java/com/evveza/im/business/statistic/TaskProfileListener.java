/*
 * Callback that receives the profile of a finished network task.
 */
package com.evveza.im.business.statistic;

import com.tencent.mars.stn.TaskProfile;

public interface TaskProfileListener {

    void onTaskProfile(TaskProfile taskProfile);
}
