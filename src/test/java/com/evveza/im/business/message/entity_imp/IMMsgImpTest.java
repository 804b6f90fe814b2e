/*
 * Builds a team text message with MessageBuilder, serializes it into a byte array and reads it
 * back. It checks that the session id, the session type and the setting's priority survive the
 * round trip.
 */
package com.evveza.im.business.message.entity_imp;

import com.evveza.im.business.message.MessageBuilder;
import com.evveza.im.business.message.constant.MsgPriority;
import com.evveza.im.business.message.constant.SessionType;
import com.evveza.im.business.message.entity.IMMessage;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import static org.junit.Assert.assertEquals;

public class IMMsgImpTest {

    @Test
    public void aBuiltMessageSurvivesSerializationWithItsSessionAndSetting() throws Exception {
        IMMessage message = MessageBuilder.createTextMessage(80000102L, SessionType.TEAM, "今晚谁是狼");

        // try-with-resources closes the object stream, which flushes its buffer before toByteArray
        // reads the bytes.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(message);
        }
        IMMessage copy;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            copy = (IMMessage) in.readObject();
        }

        assertEquals(80000102L, copy.getSessionId());
        assertEquals(SessionType.TEAM, copy.getSessionType());
        // medium is the priority the built message must carry when no setting was passed to
        // createTextMessage.
        assertEquals(MsgPriority.medium, copy.getMsgSetting().getMsgPriority());
    }
}
