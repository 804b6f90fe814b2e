/*
 * Stand-in for Tencent Mars (com.tencent.mars.sdt.SdtLogic): network signal detection. Nothing is
 * detected here; the callback hook is kept so the host can register.
 */
package com.tencent.mars.sdt;

public class SdtLogic {

    private static ICallBack callBack;

    public static void setCallBack(ICallBack callBack) {
        SdtLogic.callBack = callBack;
    }

    public interface ICallBack {
        void reportSignalDetectResults(String resultsJson);
    }
}
