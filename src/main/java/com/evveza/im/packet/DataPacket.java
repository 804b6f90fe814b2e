/*
 * Simple holder that pairs a command id with its raw payload bytes; both fields are public and
 * mutable.
 */
package com.evveza.im.packet;

public class DataPacket {
    public int cmdId;
    public byte[] payload;

    public DataPacket(int cmdId, byte[] payload) {
        this.cmdId = cmdId;
        this.payload = payload;
    }
}
