package com.evveza.im.business.status;

import com.evveza.im.business.status.constant.ConnectStatus;

/**
 * Callback that receives a connection status already mapped to a ConnectStatus value.
 */
public interface LinkConnectObserve {
    void onConnectStatus(ConnectStatus status);
}
