package com.evveza.im.business.auth;

import com.evveza.im.business.Observer;
import com.evveza.im.business.Service;
import com.evveza.im.business.auth.constant.AuthStatusCode;

/**
 * 用户认证相关通知。
 */
public interface AuthServiceObserve extends Service {

    // 连接状态通知，包括登录、登出和连接状态的通知
    void observeOnlineStatus(Observer<AuthStatusCode> observer, boolean enable);



}
