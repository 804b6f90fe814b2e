/*
 * Turns login changes, connection status and server kick broadcasts on command 802 into
 * AuthStatusCode events for registered observers. updateStatus drops a value equal to the last one
 * sent. A newly added observer still gets the current state straight away. On a kick it resets
 * AuthServiceImpl, clears chat rooms, then emits the kick status followed by UNLOGIN.
 */
package com.evveza.im.business.auth;

import com.google.protobuf.InvalidProtocolBufferException;
import com.evveza.im.business.BusinessService;
import com.evveza.im.business.Observer;
import com.evveza.im.business.ServiceManager;
import com.evveza.im.business.auth.constant.AuthStatusCode;
import com.evveza.im.business.auth.entity.OnlineClient;
import com.evveza.im.business.chatroom.ChatRoomServiceObserver;
import com.evveza.im.business.chatroom.ChatRoomServiceObserverImpl;
import com.evveza.im.business.status.ConnectObserveService;
import com.evveza.im.business.status.LinkConnectObserve;
import com.evveza.im.business.status.constant.ConnectStatus;
import com.evveza.im.packet.DataListener;
import com.evveza.im.packet.DataPacket;
import com.evveza.im.service.RemoteServiceProxy;

import java.util.ArrayList;
import java.util.List;

import wjhd.baseservice.proto.BaseService;

/**
 * 用户认证相关通知。
 */
public class AuthServiceObserveImpl extends BusinessService implements AuthServiceObserve, LinkConnectObserve, DataListener {

    private List<Observer<AuthStatusCode>> statusObservers = new ArrayList<>();
    private List<Observer<List<OnlineClient>>> onlineClientObservers = new ArrayList<>();

    /**
     * Starting at INVALID means any first status other than INVALID is delivered.
     */
    private AuthStatusCode currentStatus = AuthStatusCode.INVALID;

    public AuthServiceObserveImpl() {
        // 802: kicked-out broadcast
        RemoteServiceProxy.getInstance().setPushListener(802, this);

        ServiceManager.getService(ConnectObserveService.class).observeConnectStatus(this, true);
    }

    @Override
    public void onData(DataPacket data) {
        if (data.cmdId != 802) {
            return;
        }
        try {
            // Malformed bytes throw InvalidProtocolBufferException, which is caught below, and
            // then no state changes.
            BaseService.LoginKickedBcst loginKickedBcst = BaseService.LoginKickedBcst.newBuilder().mergeFrom(data.payload).build();
            // A reason matching none of the branches stays INVALID. For example, BY_SERVER gives
            // KICK_BY_SERVER then UNLOGIN, while an undefined reason gives INVALID, which is
            // dropped if that was already the last status.
            AuthStatusCode status = AuthStatusCode.INVALID;
            if (loginKickedBcst.getReason().equals(BaseService.LoginKickReason.LOGIN_KICK_REASON_BY_CLIENT)) {
                status = AuthStatusCode.KICK_BY_OTHER_CLIENT;
            } else if (loginKickedBcst.getReason().equals(BaseService.LoginKickReason.LOGIN_KICK_REASON_BY_SERVER)) {
                status = AuthStatusCode.KICK_BY_SERVER;
            } else if (loginKickedBcst.getReason().equals(BaseService.LoginKickReason.LOGIN_KICK_REASON_BY_UNDEFINED)) {
                status = AuthStatusCode.INVALID;
            }

            AuthServiceImpl auth = (AuthServiceImpl) ServiceManager.getService(AuthService.class);
            // State is reset before events go out, so an observer checking isLogined during the
            // kick sees false.
            auth.resetState();

            ChatRoomServiceObserverImpl service = (ChatRoomServiceObserverImpl) ServiceManager.getService(ChatRoomServiceObserver.class);
            if (service != null) {
                service.clearRooms();
            }

            updateStatus(status);
            // Two events go out in order: first the kick reason, then UNLOGIN.
            updateStatus(AuthStatusCode.UNLOGIN);

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // The 802 listener is removed when this object is finalized.
        RemoteServiceProxy.getInstance().setPushListener(802, null);
        super.finalize();
    }


    @Override
    public void observeOnlineStatus(Observer<AuthStatusCode> observer, boolean enable) {
        if (enable) {
            // The current state goes to the new observer directly, bypassing the dedupe in
            // updateStatus. Only LOGINED or UNLOGIN is possible here, so LOGINING is reported as
            // UNLOGIN.
            statusObservers.add(observer);
            AuthServiceImpl auth = (AuthServiceImpl) ServiceManager.getService(AuthService.class);
            observer.onEvent(auth.isLogined() ? AuthStatusCode.LOGINED : AuthStatusCode.UNLOGIN);
        } else {
            statusObservers.remove(observer);
        }
    }


    @Override
    public void onConnectStatus(ConnectStatus status) {
        // Connection events matter only when logged in. CONNECTTING maps to LOGINING, CONNECTED to
        // LOGINED, and each failure to LOSE_CONNECTION.
        AuthServiceImpl auth = (AuthServiceImpl) ServiceManager.getService(AuthService.class);
        switch (status) {
            case CONNECTED:
                if (auth.isLogined()) {
                    updateStatus(AuthStatusCode.LOGINED);
                }
                break;
            case SERVER_FAILED:
            case GATEWAY_FAILED:
            case NETWORK_UNKNOWN:
            case SERVER_DOWN:
            case NETWORK_UNAVAILABLE:
                if (auth.isLogined()) {
                    updateStatus(AuthStatusCode.LOSE_CONNECTION);
                }
                break;

            case CONNECTTING:
                if (auth.isLogined()) {
                    updateStatus(AuthStatusCode.LOGINING);
                }
                break;
        }


    }


    void updateStatus(AuthStatusCode status) {
        // The lock covers only the compare-and-set. Observers are called outside it, from an
        // ArrayList that is not locked. An observer that adds or removes an observer from inside
        // onEvent causes ConcurrentModificationException.
        synchronized (this) {
            if (currentStatus.equals(status)) {
                return;
            }
            currentStatus = status;
        }
        for (Observer<AuthStatusCode> observer : statusObservers) {
            observer.onEvent(status);
        }
    }


}
