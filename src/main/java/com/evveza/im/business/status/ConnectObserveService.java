/*
 * Lets callers register or unregister an observer of link connection status changes.
 */
package com.evveza.im.business.status;

import com.evveza.im.business.BaseService;

public interface ConnectObserveService extends BaseService {
    void observeConnectStatus(LinkConnectObserve observer, boolean registered);
}
