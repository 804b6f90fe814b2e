package com.evveza.im.business.auth;

import com.evveza.im.business.CallBack;
import com.evveza.im.business.ErrorResult;
import com.evveza.im.business.Service;

/**
 * 用户认证服务接口。负责登录、登出和连接建立相关。
 */
public interface AuthService extends Service {

    // 登录SDK系统。IM连接将被建立，登录操作是非阻塞式异步操作，通过Observer观察登录结果。
    void login(String authToken, CallBack<String, ErrorResult> callback);



    // 登出SDK系统。IM连接将被断开。已经登录的用户必须主动登出后才能执行再次登录操作。
    void logout(CallBack<String, ErrorResult> callback);


}
