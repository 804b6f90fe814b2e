/*
 * Keeps login state, which moves from UNLOGIN to LOGINING to LOGINED and falls back to UNLOGIN on
 * logout, failure or kick. login sends a LoginRequest binder object through RemoteServiceProxy.
 * The remote side reads the token from it and reports the outcome through setAuthInfo. logout
 * sends command 801 and resets whatever the result is. A link failure while LOGINING fails the
 * pending login. Each change goes to AuthServiceObserveImpl, which relays it to observers.
 */
package com.evveza.im.business.auth;

import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.mars.xlog.Log;
import com.evveza.im.business.BusinessService;
import com.evveza.im.business.CallBack;
import com.evveza.im.business.ErrorResult;
import com.evveza.im.business.ServiceManager;
import com.evveza.im.business.auth.constant.AuthStatusCode;
import com.evveza.im.business.chatroom.ChatRoomServiceObserver;
import com.evveza.im.business.chatroom.ChatRoomServiceObserverImpl;
import com.evveza.im.business.status.ConnectObserveService;
import com.evveza.im.business.status.LinkConnectObserve;
import com.evveza.im.business.status.constant.ConnectStatus;
import com.evveza.im.constants.ErrorCode;
import com.evveza.im.net.AuthCall;
import com.evveza.im.net.BaseTask;
import com.evveza.im.net.ByteTask;
import com.evveza.im.service.RemoteServiceProxy;

/**
 * 用户认证服务接口。负责登录、登出和连接建立相关。
 */
public class AuthServiceImpl extends BusinessService implements AuthService, LinkConnectObserve {
    private static final String TAG = "AuthServiceImp";

    // 当前状态
    private volatile AuthStatusCode status = AuthStatusCode.UNLOGIN;

    /**
     * Holds the login in flight, and it is set to null when setAuthInfo replies or the link fails.
     */
    private volatile LoginRequest pendingLogin;

    private AuthServiceObserveImpl statusNotifier;

    public AuthServiceImpl() {
        // This runs inside ServiceManager.getService, so if ConnectObserveService is missing and
        // this throws, getService(AuthService) returns null.
        ServiceManager.getService(ConnectObserveService.class).observeConnectStatus(this, true);
        statusNotifier = (AuthServiceObserveImpl) ServiceManager.getService(AuthServiceObserve.class);
    }

    @Override
    public void login(String authToken, CallBack<String, ErrorResult> callback) {
        // callback must not be null here, since login calls it directly.
        if (TextUtils.isEmpty(authToken)) {
            Log.e(TAG, "authToken is necessary!");
            callback.onFail(new ErrorResult(ErrorCode.AUTH_TOKEN_EMPTY));
            return;
        }
        // LOGINING and LOGINED both reject the call, so a second login while one is in flight
        // fails at once.
        if (!AuthStatusCode.UNLOGIN.equals(status)) {
            callback.onFail(new ErrorResult(ErrorCode.LOGIC_ERROR.getCode(), "已经登陆过了"));
            return;
        }


        // Observers get LOGINING before the request is sent.
        status = AuthStatusCode.LOGINING;
        statusNotifier.updateStatus(status);
        pendingLogin = new LoginRequest(authToken, callback);
        RemoteServiceProxy.getInstance().sendAuthCall(pendingLogin);
    }

    @Override
    public void logout(final CallBack<String, ErrorResult> callback) {
        // Logout while UNLOGIN succeeds at once with no network call. The repeated status is
        // dropped by updateStatus if it has not changed.
        if (status == AuthStatusCode.UNLOGIN) {
            Log.w(TAG, "call logout when AuthStatusCode.UNLOGIN!");
            statusNotifier.updateStatus(status);
            if(callback!=null){
                callback.onSuccess("success");
            }
            return;
        }

        // Chat rooms are cleared before the logout request goes out.
        ChatRoomServiceObserverImpl clear = (ChatRoomServiceObserverImpl) ServiceManager
                .getService(ChatRoomServiceObserver.class);
        if (clear != null) {
            clear.clearRooms();
        }

        // A retry count of 0 means the logout task is not retried.
        int retryCount = 0;
        BaseTask task = new ByteTask() {
            @Override
            protected byte[] buildRequestBytes() {
                // The logout request has an empty body, and command 801 alone carries the meaning.
                return new byte[0];
            }

            @Override
            protected void onResult(int errType, int errCode, byte[] outbuf) {
                // Errors are only logged. State is reset and success reported for any errType.
                if (errType != 0 && outbuf == null) {
                    Log.e(TAG, "logout mars error errorType:%d,errorCode:%d", errType, errCode);
                }
                resetState();

                statusNotifier.updateStatus(status);

                if(callback!=null){
                    callback.onSuccess("success");
                }

            }
        }.setCmdId(801).setRetryCount(retryCount); // 801: logout command
        RemoteServiceProxy.getInstance().sendTask(task);
    }


    @Override
    public void onConnectStatus(ConnectStatus status) {
        switch (status) {
            case SERVER_FAILED:
            case SERVER_DOWN:
            case NETWORK_UNKNOWN:
            case GATEWAY_FAILED:
            case NETWORK_UNAVAILABLE:
                // Only an attempt in LOGINING is failed here. A LOGINED user stays LOGINED, and
                // the observer side reports LOSE_CONNECTION instead.
                if (this.status.equals(AuthStatusCode.LOGINING)) {
                    resetState();
                    statusNotifier.updateStatus(this.status);
                    // The volatile field is copied to a local first because setAuthInfo may set it
                    // to null at the same time.
                    LoginRequest pending = pendingLogin;
                    if (pending != null) {
                        pending.callback.onFail(new ErrorResult(ErrorCode.LINK_ERROR.getCode(),ErrorCode.LINK_ERROR.getDesc()));
                        pendingLogin = null;
                    }
                }
                break;
        }
    }


    boolean isLogined(){
        return  AuthStatusCode.LOGINED.equals(status);
    }

    void resetState(){
        // Auth is reset in the remote proxy before local status goes back to UNLOGIN.
        RemoteServiceProxy.getInstance().resetAuth();
        status = AuthStatusCode.UNLOGIN;
    }

    /**
     * It is an inner class so the binder callback can write the outer status and pendingLogin.
     */
    class LoginRequest extends AuthCall.AuthCallStub {
        private String authToken;
        private CallBack<String, ErrorResult> callback;

        public LoginRequest(String token, CallBack<String, ErrorResult> callback) {
            authToken = token;
            this.callback = callback;
        }

        @Override
        public String getAuthToken() throws RemoteException {
            return authToken;
        }

        @Override
        public void setAuthInfo(final int errCode, final String msg) throws RemoteException {
            pendingLogin = null;
            // errCode 0 means success. Any other value resets to UNLOGIN and passes the remote
            // code and message to onFail.
            if (errCode == 0) {
                status = AuthStatusCode.LOGINED;
                statusNotifier.updateStatus(status);
                if (callback != null) {
                    callback.onSuccess("");
                }
            }else{
                resetState();
                statusNotifier.updateStatus(status);
                Log.e(TAG,"errCode:%d, msg:%s",errCode,msg);
                if(callback != null){
                    callback.onFail(new ErrorResult(errCode,msg));
                }
            }
        }
    }


}
