/*
 * Binds each business service interface to its implementation class in ServiceManager. It only
 * records classes and creates no instances. Calling it again does nothing, because register
 * ignores interfaces that are already bound.
 */
package com.evveza.im.business;

import com.evveza.im.business.auth.AuthService;
import com.evveza.im.business.auth.AuthServiceImpl;
import com.evveza.im.business.auth.AuthServiceObserve;
import com.evveza.im.business.auth.AuthServiceObserveImpl;
import com.evveza.im.business.chatroom.ChatRoomService;
import com.evveza.im.business.chatroom.ChatRoomServiceImp;
import com.evveza.im.business.chatroom.ChatRoomServiceObserver;
import com.evveza.im.business.chatroom.ChatRoomServiceObserverImpl;
import com.evveza.im.business.message.MsgService;
import com.evveza.im.business.message.MsgServiceImpl;
import com.evveza.im.business.message.MsgServiceObserve;
import com.evveza.im.business.message.MsgServiceObserveImpl;
import com.evveza.im.business.statistic.StatisticService;
import com.evveza.im.business.statistic.StatisticServiceImp;
import com.evveza.im.business.status.ConnectObserveService;
import com.evveza.im.business.status.ConnectObserveServiceImpl;

public class ServiceRegistry {

    /**
     * Must run before any ServiceManager.getService call for these interfaces, or those calls
     * return null.
     */
    public static void registerAll() {
        // 认证相关服务
        ServiceManager.register(AuthService.class, AuthServiceImpl.class);
        // AuthServiceImpl casts this service to AuthServiceObserveImpl, so any replacement must be
        // that class or a subclass.
        ServiceManager.register(AuthServiceObserve.class, AuthServiceObserveImpl.class);

        //链接相关服务
        ServiceManager.register(ConnectObserveService.class, ConnectObserveServiceImpl.class);

        //数据上报服务
        ServiceManager.register(StatisticService.class, StatisticServiceImp.class);

        // 消息相关服务
        ServiceManager.register(MsgService.class, MsgServiceImpl.class);
        // Message services follow the same pattern: the interface is bound, and the instance is
        // built on first getService.
        ServiceManager.register(MsgServiceObserve.class, MsgServiceObserveImpl.class);


        //群聊服务
        ServiceManager.register(ChatRoomService.class, ChatRoomServiceImp.class);
        // Auth code casts this service to ChatRoomServiceObserverImpl, so any replacement must be
        // that class or a subclass.
        ServiceManager.register(ChatRoomServiceObserver.class, ChatRoomServiceObserverImpl.class);

    }
}
