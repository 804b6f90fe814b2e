/*
 * Task whose request and response are raw byte arrays. fetchResult logs the bytes given to
 * setRequestBytes and returns whatever buildRequestBytes produces. submitTask stores the received
 * bytes and reports normal handling, and runTask then passes those stored bytes to onResult. If
 * runTask runs without a submitTask before it, onResult receives null.
 */
package com.evveza.im.net;

import android.os.Bundle;

import com.tencent.mars.stn.StnLogic;
import com.tencent.mars.xlog.Log;
import com.evveza.im.process.HexUtils;

public abstract class ByteTask extends BaseTask {
    private final static String TAG = "ByteTaskWrapper";

    private byte[] requestBytes;
    private byte[] responseBytes;

    public ByteTask setRequestBytes(byte[] requestBytes) {
        this.requestBytes = requestBytes;
        return this;
    }

    @Override
    public byte[] fetchResult(int userType, Bundle extras, int[] taskErrType, int taskStatus) {
        Log.i(TAG, "request bytes, cgi_path %s, [%s]", this.extras.get(TaskKeys.KEY_PATH), HexUtils.toHexString(requestBytes));
        return buildRequestBytes();
    }

    @Override
    public int submitTask(int userType, Bundle extras, byte[] receivedBytes, int[] taskErrType, int type) {
        Log.i(TAG, "response bytes, cgi_path %s, [%s]", this.extras.get(TaskKeys.KEY_PATH), HexUtils.toHexString(receivedBytes));
        this.responseBytes = receivedBytes;
        return StnLogic.RESP_FAIL_HANDLE_NORMAL;
    }

    /**
     * final, so subclasses receive results only through onResult.
     */
    @Override
    public final void runTask(int userType, Bundle extras, int errType, int errCode) {
        onResult(errType, errCode, responseBytes);
    }

    protected abstract void onResult(int errType, int errCode, byte[] response);

    protected abstract byte[] buildRequestBytes();
}
