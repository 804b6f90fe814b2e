/*
 * Passes received messages on to app observers. On construction it registers itself as a message
 * handle with MsgService, whose receiver thread calls handle for each pushed message. Each call is
 * forwarded to every observer added through observeReceiveMessage, and finalize removes the
 * registration.
 */
package com.evveza.im.business.message;

import com.evveza.im.business.BusinessService;
import com.evveza.im.business.Observer;
import com.evveza.im.business.ServiceManager;
import com.evveza.im.business.message.entity.IMMessage;

import java.util.HashSet;

public class MsgServiceObserveImpl extends BusinessService implements MsgServiceObserve, OnMessageHandle {

    private HashSet<Observer<IMMessage>> observers = new HashSet<>();

    public MsgServiceObserveImpl() {
        ServiceManager.getService(MsgService.class).registerMessageHandle(this, true);
    }

    @Override
    protected void finalize() throws Throwable {
        ServiceManager.getService(MsgService.class).registerMessageHandle(this, false);
        super.finalize();
    }

    @Override
    public void handle(IMMessage message) {
        // Copying under the lock lets observers be added or removed, even from inside onEvent,
        // without disturbing the loop, and runs observer code outside the lock.
        HashSet<Observer<IMMessage>> snapshot;
        synchronized (this) {
            snapshot = new HashSet<>(observers);
        }
        for (Observer<IMMessage> observer : snapshot) {
            observer.onEvent(message);
        }
    }

    @Override
    public synchronized void observeReceiveMessage(Observer<IMMessage> observer, boolean enable) {
        if (enable) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }
}
