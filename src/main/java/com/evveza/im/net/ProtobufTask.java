/*
 * Task that encodes a protobuf request and decodes a protobuf response. fetchResult calls
 * buildRequest and serializes the message. submitTask parses the received bytes into response
 * using the builder from newResponseBuilder. runTask logs the outcome and passes errType, errCode
 * and response to onResult. request and response stay on the instance between these calls, so
 * onResult sees whatever the latest submitTask decoded.
 */
package com.evveza.im.net;

import android.os.Bundle;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Message;
import com.tencent.mars.stn.StnLogic;
import com.tencent.mars.xlog.Log;
import com.evveza.im.constants.ErrorCode;

public abstract class ProtobufTask<T extends Message, R extends Message> extends BaseTask {
    private final static String TAG = "ProtobufTaskWrapper";
    protected T request;
    protected R response;

    @Override
    public byte[] fetchResult(int userType, Bundle extras, int[] taskErrType, int taskStatus) {
        try {
            request = buildRequest();
            // A null request returns null without setting taskErrType.
            if (request == null) {
                return null;
            }
            Log.i(TAG, "task id %d, cgi_path %s, encoded request to buffer, \n{%s}",
                    userType, this.extras.get(TaskKeys.KEY_PATH), request.toString());
            // The array is sized to exactly getSerializedSize, so writeTo fills it completely.
            byte[] bytes = new byte[request.getSerializedSize()];
            final CodedOutputStream output = CodedOutputStream.newInstance(bytes);
            request.writeTo(output);

            return bytes;
        } catch (Exception e) {
            e.printStackTrace();

            // An encoding failure is reported through the first slot of taskErrType, and the
            // method returns null.
            taskErrType[0] = ErrorCode.TASK_REQ2BUF_ERROR.getCode();
            Log.e(TAG, "", e.getMessage());
        }
        return null;
    }

    @Override
    public final int submitTask(int userType, Bundle extras, byte[] receivedBytes, int[] taskErrType, int type) {
        try {
            // An empty response ends the task without parsing and leaves response unchanged.
            if (receivedBytes.length == 0) {
                return StnLogic.RESP_FAIL_HANDLE_TASK_END;
            }
            Message.Builder respBuilder = newResponseBuilder();
            // With a null builder nothing is parsed, and response stays null unless an earlier
            // call set it.
            if (respBuilder != null) {
                response = (R) respBuilder.mergeFrom(receivedBytes).build();
            }
            Log.i(TAG, "task id %d, cgi_path %s, decode response buffer, \n{%s}",
                    userType, this.extras.get(TaskKeys.KEY_PATH), response);
            return StnLogic.RESP_FAIL_HANDLE_NORMAL;
        } catch (Exception e) {
            e.printStackTrace();

            // A decoding failure sets TASK_BUF2RESP_ERROR and ends the task.
            taskErrType[0] = ErrorCode.TASK_BUF2RESP_ERROR.getCode();
            Log.e(TAG, "", e.getMessage());
        }
        return StnLogic.RESP_FAIL_HANDLE_TASK_END;
    }

    @Override
    public void runTask(int userType, Bundle extras, int errType, int errCode) {
        // A non-zero errType is logged as a warning; onResult runs in either case, and response
        // may be null.
        if (errType != 0) {
            Log.w(TAG, "task id %d, cgi_path %s, task end, errorType:%d, errCode:%d",
                    userType, this.extras.get(TaskKeys.KEY_PATH), errType, errCode);
        } else {
            Log.i(TAG, "task id %d, cgi_path %s, task end, errorType:%d, errCode:%d",
                    userType, this.extras.get(TaskKeys.KEY_PATH), errType, errCode);
        }
        onResult(errType, errCode, response);
    }

    protected abstract void onResult(int errType, int errCode, R response);

    protected abstract T buildRequest();

    protected abstract Message.Builder newResponseBuilder();
}
