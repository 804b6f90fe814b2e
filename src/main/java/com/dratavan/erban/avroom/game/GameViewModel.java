/*
 * Backs a data-bound game panel in a voice room. The constructor seeds observable fields from the
 * cached login user, the mic state and the audio engine's mute flags, and it loads face image URLs
 * in the background. Click listeners flip local or remote mute on the engine and then copy the
 * resulting flag back. User lookups fill targetUser or selfUser, and the praise check and face
 * notifications then read targetUser. sendGameResult reports the result to the server and
 * broadcasts it as a chat room message; once that send succeeds, it posts a GameEvent and shows
 * the message locally.
 */
package com.dratavan.erban.avroom.game;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.evveza.im.business.chatroom.ChatRoomMessageBuilder;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.dratavan.erban.base.BaseViewModel;
import com.dratavan.xchat_android_core.audio_engine.AudioEngineManager;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GameAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.praise.PraiseModel;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.game.GameAttachInfo;
import com.dratavan.xchat_android_core.room.game.GameEvent;
import com.dratavan.xchat_android_core.room.game.GameModel;
import com.dratavan.xchat_android_core.room.game.GameResultInfo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.event.EventCenter;
import com.dratavan.xchat_android_library.net.rxnet.callback.Callback;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.Single;

import java.util.List;

public class GameViewModel extends BaseViewModel {

    public ObservableField<UserInfo> selfUser =  new ObservableField<>();
    public ObservableField<UserInfo> targetUser =  new ObservableField<>();
    public ObservableBoolean praised = new ObservableBoolean(false);
    public ObservableBoolean muted = new ObservableBoolean(false);
    public ObservableBoolean remoteMuted = new ObservableBoolean(false);
    public ObservableBoolean oneselfOnMic = new ObservableBoolean(false);
    public ObservableBoolean panelShown = new ObservableBoolean(true);
    public ObservableBoolean panelEnabled = new ObservableBoolean(true);
    /**
     * Filled once by the constructor's asynchronous load, so it can still be empty when the panel
     * first binds; sendFaceNotification checks for that.
     */
    public ObservableArrayList<String> faceUrls = new ObservableArrayList<>();

    /**
     * Each field is read once here. Within this class only the two mute listeners refresh muted
     * and remoteMuted afterwards, and oneselfOnMic is not updated again.
     */
    public GameViewModel() {
        this.selfUser.set(UserModel.get().getCacheLoginUserInfo());
        this.oneselfOnMic.set(AvRoomDataManager.get().isOneselfOnMic());
        this.muted.set(AudioEngineManager.get().isMute);
        this.remoteMuted.set(AudioEngineManager.get().isRemoteMute);

        GameModel.get().getGameFace()
                .subscribe(strings -> {
                    this.onGameFacesLoaded(strings);
                });
    }

    private void onGameFacesLoaded(List<String> strings) throws Exception {
        this.faceUrls.addAll(strings);
    }

    /**
     * The flag is read again after setMute, so the bound field shows the engine's actual value;
     * tapping twice returns to the starting state.
     */
    public View.OnClickListener muteClickListener = v -> {
        AudioEngineManager.get().setMute(!AudioEngineManager.get().isMute);
        this.muted.set(AudioEngineManager.get().isMute);
    };

    public View.OnClickListener remoteMuteClickListener = v -> {
        AudioEngineManager.get().setRemoteMute(!AudioEngineManager.get().isRemoteMute);
        this.remoteMuted.set(AudioEngineManager.get().isRemoteMute);
    };

    /**
     * Nothing runs until the caller subscribes. targetUser is set only when that request succeeds,
     * before the value reaches the subscriber.
     */
    public Single<UserInfo> loadUserInfo(long uid) {
        return UserModel.get().getUserInfo(uid)
                .doOnSuccess(userInfo -> {
                    this.setTargetUser(userInfo);
                });
    }

    private void setTargetUser(UserInfo userInfo) throws Exception {
        this.targetUser.set(userInfo);
    }

    /**
     * Subscribes on its own and writes the fetched user into selfUser, not targetUser.
     */
    public void fetchTargetUser(long uid) {
        UserModel.get().getUserInfo(uid)
                .subscribe(u -> {
                    this.setSelfUser(u);
                });
    }

    private void setSelfUser(UserInfo u) throws Exception {
        this.selfUser.set(u);
    }


    /**
     * Requires a non-null roomInfo and a cached login user, since both are dereferenced. The
     * status update and the result save are fire-and-forget: their outcome is not awaited, so the
     * chat message is sent even if either of them fails.
     */
    public void sendGameResult(String gameCheckSign, String sessionId, RoomInfo roomInfo, GameResultInfo.ResultBean result) {
        GameModel.get().updateGameStatus(AuthModel.get().getCurrentUid(), 1, "", "", false).subscribe();
        GameModel.get().saveGameResult(gameCheckSign, sessionId).subscribe();
        GameAttachment attachment = new GameAttachment(CustomAttachment.CUSTOM_MSG_GAME, CustomAttachment.CUSTOM_MSG_GAME_END);
        GameAttachInfo gameAttachInfo = new GameAttachInfo();
        gameAttachInfo.setNick(UserModel.get().getCacheLoginUserInfo().getNick());
        gameAttachInfo.setGameResultInfo(result);
        attachment.setGameInfo(gameAttachInfo);
        ChatRoomMessage message = ChatRoomMessageBuilder.createCustomMessage(
                roomInfo.getRoomId(),
                attachment);
        IMNetEaseManager.get().sendChatRoomMessage(message, new Callback() {
            @Override
            public void onSuccess(Object data) {
                // The callback hands back an untyped object, which is cast to the chat room
                // message that was sent.
                onMessageSent((ChatRoomMessage)data);
            }

            public void onMessageSent(ChatRoomMessage data) {
                // Event subscribers receive the same result object that was passed in; the sent
                // message is then inserted into the local message list straight away.
                EventCenter.getInstance().post(new GameEvent()
                        .setType(6)
                        .setResultInfo(result));
                IMNetEaseManager.get().addMessagesImmediately(data);
            }

            // On failure nothing happens: no GameEvent is posted and the message is not added
            // locally.
            @Override
            public void onFail(int code, String error) {

            }
        });
    }

    /**
     * Precondition: targetUser must already be set, for example after loadUserInfo has succeeded,
     * because its uid is read without a null check.
     */
    public void checkPraised() {
        PraiseModel.get().isPraised(this.targetUser.get().getUid())
                .subscribe(b -> this.onPraisedChanged(b));
    }

    private void onPraisedChanged(Boolean b) throws Exception {
        this.praised.set(b);
    }


    /**
     * position must be a valid index into faceUrls, or get throws. The notification goes
     * peer-to-peer, addressed to the target's uid written as a decimal string, with content like
     * {"faceUrl": url at position}. Nothing is sent while there is no target or no faces have
     * loaded yet.
     */
    public void sendFaceNotification(int position) {
        if (this.targetUser.get() != null && !ListUtils.isEmpty(faceUrls)) {
            CustomNotification config = new CustomNotification();
            config.setSessionId(this.targetUser.get().getUid() + "");
            config.setSessionType(SessionTypeEnum.P2P);
            JSONObject object = new JSONObject();
            object.put("faceUrl", this.faceUrls.get(position));
            config.setContent(object.toString());
            NIMClient.getService(MsgService.class).sendCustomNotification(config);
        }
    }
}
