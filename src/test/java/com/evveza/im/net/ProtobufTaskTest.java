/*
 * Checks how ProtobufTask.submitTask handles reply bytes for a task whose newResponseBuilder
 * returns null. The call must report RESP_FAIL_HANDLE_NORMAL and leave the error-type slot at 0.
 */
package com.evveza.im.net;

import android.os.Bundle;

import com.google.protobuf.Message;
import com.tencent.mars.stn.StnLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ProtobufTaskTest {

    @Test
    public void aReplyOfATaskWithoutResponseBuilderEndsNormally() {
        // Every hook either returns null or does nothing, so only submitTask's own handling is
        // exercised.
        ProtobufTask<Message, Message> task = new ProtobufTask<Message, Message>() {
            @Override
            protected void onResult(int errType, int errCode, Message response) {
            }

            @Override
            protected Message buildRequest() {
                return null;
            }

            @Override
            protected Message.Builder newResponseBuilder() {
                return null;
            }
        };
        // A one-element array that submitTask may write an error type into; it starts at 0.
        int[] errType = new int[1];
        // The return value shows the reply was handled normally even though no response builder
        // exists.
        assertEquals(StnLogic.RESP_FAIL_HANDLE_NORMAL, task.submitTask(1, new Bundle(), new byte[]{8, 1}, errType, 0));
        assertEquals(0, errType[0]);
    }
}
