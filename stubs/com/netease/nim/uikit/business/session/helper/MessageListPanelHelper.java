// Stand-in for the NetEase IM UI kit's MessageListPanelHelper: messages put into the open message lists from outside (local messages, cleared histories).
package com.netease.nim.uikit.business.session.helper;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageListPanelHelper {
    private static final MessageListPanelHelper INSTANCE = new MessageListPanelHelper();

    public static MessageListPanelHelper getInstance() {
        return INSTANCE;
    }

    public interface LocalMessageObserver {
        void onAddMessage(IMMessage message);

        void onClearMessages(String account);
    }

    private final List<LocalMessageObserver> observers = new CopyOnWriteArrayList<>();

    public void registerObserver(LocalMessageObserver observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    public void notifyAddMessage(IMMessage message) {
        for (LocalMessageObserver observer : observers) {
            observer.onAddMessage(message);
        }
    }

    public void notifyClearMessages(String account) {
        for (LocalMessageObserver observer : observers) {
            observer.onClearMessages(account);
        }
    }
}
