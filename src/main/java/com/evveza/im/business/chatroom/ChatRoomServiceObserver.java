package com.evveza.im.business.chatroom;

import com.evveza.im.business.Observer;
import com.evveza.im.business.Service;
import com.evveza.im.business.chatroom.entity.ChatRoomKickOutEvent;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.evveza.im.business.chatroom.entity.ChatRoomStatusChangeData;

import java.util.List;

/**
 * Every observe method follows one pattern: register true adds the observer, and false removes it.
 */
public interface ChatRoomServiceObserver extends Service {

    /**
     * 注册/注销 聊天室消息的接收观察者
     *
     * @param observer 聊天室消息的接收观察者
     * @param register true 为注册，false 为 注销
     */
    void observeReceiveMessage(Observer<ChatRoomMessage> observer, boolean register);

    /**
     * 注册/注销 聊天室在线状态变化通知观察者
     *
     * @param observer 聊天室在线状态变化通知观察者
     * @param register true 为注册，false 为 注销
     */
    void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register);

    /**
     * 被踢出聊天室通知
     */
    void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register);

    /**
     * 注册/注销 当前存在房间的通知
     */
    void observeHasInRoomIds(Observer<List<Long>> observer, boolean register);
}
