/*
 * Callback that receives the result of a signal detection.
 */
package com.evveza.im.business.statistic;

import com.tencent.mars.sdt.SignalDetectResult;

public interface SignalDetectListener {

    void onSignalDetect(SignalDetectResult signalDetectResult);
}
