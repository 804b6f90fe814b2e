/*
 * Service with one method: pass true to add an observer of incoming messages and false to remove
 * it.
 */
package com.evveza.im.business.message;

import com.evveza.im.business.Observer;
import com.evveza.im.business.Service;
import com.evveza.im.business.message.entity.IMMessage;

public interface MsgServiceObserve extends Service {

    /**
     * 观察后台推送的消息
     * @param observer
     * @param register
     */
    void observeReceiveMessage(Observer<IMMessage> observer, boolean register);
}
