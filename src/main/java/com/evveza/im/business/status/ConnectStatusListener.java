package com.evveza.im.business.status;

/**
 * Callback that takes a raw connection status code along with an error code.
 */
public interface ConnectStatusListener {

    void onStatusChange(int connectStatus, int errCode);
}
