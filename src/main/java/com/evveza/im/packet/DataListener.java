/*
 * Callback for incoming packets; LogManager registers one with ServiceManager for a single command
 * id.
 */
package com.evveza.im.packet;

public interface DataListener {

    void onData(final DataPacket packet);
}
