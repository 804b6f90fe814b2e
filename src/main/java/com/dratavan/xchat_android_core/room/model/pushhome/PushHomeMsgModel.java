/*
 * Keeps the app joined to the public chat hall room and turns its traffic into home-page updates
 * and user presence changes. init subscribes to the chat-room message stream and enters the room,
 * and unInit disposes that subscription and leaves the room, so the two are called as a pair.
 * Messages reach notifyMessage on the main thread. Custom pushes become CommunityDynamicEvent or
 * ConnectRoomEvent, and presence notifications update the cached UserInfo status and post an
 * UpdateRecentEvent. fetchRoomMembersByIds feeds server-side member status into the same cache and
 * event path.
 */
package com.dratavan.xchat_android_core.room.model.pushhome;

import com.orhanobut.logger.Logger;
import com.evveza.im.WJSDK;
import com.evveza.im.business.CallBack;
import com.evveza.im.business.ErrorResult;
import com.evveza.im.business.chatroom.ChatRoomService;
import com.evveza.im.business.chatroom.ChatRoomServiceObserver;
import com.evveza.im.business.chatroom.constant.FetchSortType;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.evveza.im.business.chatroom.entity.ChatRoomMemberWrapper;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.evveza.im.business.chatroom.entity.ChatRoomNotification;
import com.evveza.im.business.message.constant.MsgTypeEnum;
import com.evveza.im.business.message.entity.MsgAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.model.pushhome.attachment.CommunityDynamicAttachment;
import com.dratavan.xchat_android_core.room.model.pushhome.attachment.ConnectRoomAttachment;
import com.dratavan.xchat_android_core.room.model.pushhome.event.CommunityDynamicEvent;
import com.dratavan.xchat_android_core.room.model.pushhome.event.ConnectRoomEvent;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.bean.WuJieUserOnline;
import com.dratavan.xchat_android_core.user.event.UpdateRecentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <p> 接受主页消息推送</p>
 */
public class PushHomeMsgModel {
    private static final String TAG = "PushHomeMsgModel";

    /**
     * Subscription to the SDK message stream; each registerReceiveMessage call replaces it and
     * unInit clears it.
     */
    private Disposable disposable;
    /**
     * Set true only after enterRoom succeeds and false only after exitRoom succeeds, so a failed
     * attempt leaves the previous value. Volatile because SDK callbacks write it while callers of
     * isEntryRoomSuccess may read it on another thread.
     */
    private volatile boolean isEntryRoomSuccess;

    /**
     * The JVM loads Holder once, on first use, and creates the single instance then, so get()
     * needs no locking.
     */
    public static class Holder {
        public static final PushHomeMsgModel instance = new PushHomeMsgModel();
    }

    private PushHomeMsgModel() {
    }

    public static PushHomeMsgModel get() {
        return Holder.instance;
    }

    /**
     * Registers the listener first and then joins the room; calling it again replaces the
     * subscription but also enters the room again.
     */
    public void init() {
        registerReceiveMessage();
        enterRoom();
    }

    public boolean isEntryRoomSuccess() {
        return isEntryRoomSuccess;
    }

    /**
     * 分发主页推送消息并更新用户状态
     */
    private void notifyMessage(ChatRoomMessage chatroomMessage) {
        if (chatroomMessage == null) {
            return;
        }
        // Messages from any other chat room are dropped, so only public chat hall traffic is
        // handled.
        if (chatroomMessage.getSessionId() != PublicChatHallDataManager.get().getPublicChatHallId()) {
            return;
        }
        if (chatroomMessage.getMsgType() == MsgTypeEnum.custom) {
            MsgAttachment attachment = chatroomMessage.getAttachment();
            if (attachment == null) {
                Logger.t(TAG).i("notifyMessage attachment is null.");
                return;
            }
            // The first and second codes of the CustomAttachment select the handler. Only first 54
            // is acted on, which is the code both attachment classes pass to their super
            // constructor.
            CustomAttachment customAttachment = (CustomAttachment) chatroomMessage.getAttachment();
            int first = customAttachment.getFirst();
            int second = customAttachment.getSecond();
            Logger.d("notifyMessage first=" + first + " second=" + second);
            if (54 == first) {
                // For second 541 the attachment is treated as a CommunityDynamicAttachment and its
                // bean is posted as a CommunityDynamicEvent. For 542 a ConnectRoomAttachment's
                // data is posted as a ConnectRoomEvent. Other codes are ignored.
                switch (second) {
                    case 541:
                        CommunityDynamicAttachment communityDynamicAttachment = ((CommunityDynamicAttachment) attachment);
                        EventBus.getDefault().post(new CommunityDynamicEvent(communityDynamicAttachment.getWorldDynamicBean()));
                        break;
                    case 542:
                        ConnectRoomAttachment connectRoomAttachment = ((ConnectRoomAttachment) attachment);
                        EventBus.getDefault().post(new ConnectRoomEvent(connectRoomAttachment.getHomeRoomListInfo()));
                        break;
                    default:
                }
            }
        }
        if (chatroomMessage.getMsgType() == MsgTypeEnum.notification) {
            ChatRoomNotification notification = chatroomMessage.getNotification();
            if (notification == null) {
                return;
            }
            // ENTER and CHATROOM_EVENTTYPE_USERONLINE mark the source member online, and EXIT and
            // CHATROOM_EVENTTYPE_USEROFFLINE mark it offline. Any other type matches no case and
            // does nothing.
            switch (notification.getNotifyType()) {
                case ENTER:
                    updateUserModelOnlinebyChatRoomMember(notification.getSource());
                    break;
                case EXIT:
                    updateUserModelOfflineByChatRoomMember(notification.getSource());
                    break;
                case CHATROOM_EVENTTYPE_USERONLINE:
                    updateUserModelOnlinebyChatRoomMember(notification.getSource());
                    break;
                case CHATROOM_EVENTTYPE_USEROFFLINE:
                    updateUserModelOfflineByChatRoomMember(notification.getSource());
                    break;
            }
        }
    }

    /**
     * 接收消息
     */
    private void registerReceiveMessage() {
        // Disposes an earlier subscription first, so repeated calls don't deliver each message to
        // notifyMessage twice.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = Observable.create((ObservableOnSubscribe<ChatRoomMessage>) emitter -> {
            // The listener is registered on an io thread. observeOn moves every message to the
            // main thread before notifyMessage runs, so the EventBus posts happen there too.
            WJSDK.getService(ChatRoomServiceObserver.class).observeReceiveMessage(message ->
                    emitter.onNext(message), true);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::notifyMessage);
    }

    /**
     * 进入主页直播间
     */
    private void enterRoom() {
        // The public chat hall id serves as both room id and uid of the RoomInfo handed to
        // AvRoomModel.
        RoomInfo roomInfo = new RoomInfo();
        final long roomId = PublicChatHallDataManager.get().getPublicChatHallId();
        roomInfo.setRoomId(roomId);
        roomInfo.setUid(roomId);
        Logger.t(TAG).d("enterRoom(HomePush) exe, roomId=" + roomId);
        // One (data, error) callback handles the result, and only the success branch changes
        // isEntryRoomSuccess.
        AvRoomModel.get().enterRoom(roomInfo, 5).subscribe((data, e) -> {
            if (e != null) {
                Logger.t(TAG).e("enterRoom(HomePush) fail, err=" + e.getMessage());
            } else {
                isEntryRoomSuccess = true;
                Logger.t(TAG).d("enterRoom(HomePush) success roomId=" + roomId);
            }
        });
    }

    /**
     * 退出房间
     */
    private void exitRoom() {
        // Leaves the same room enterRoom joined; a failure is only logged and leaves the flag
        // unchanged.
        WJSDK.getService(ChatRoomService.class).exitChatRoom(PublicChatHallDataManager.get().getPublicChatHallId(), new CallBack<String, ErrorResult>() {
            @Override
            public void onSuccess(String s) {
                isEntryRoomSuccess = false;
                Logger.t(TAG).d("exitRoom(HomePush) onSuccess, s=" + s);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                Logger.t(TAG).e("exitRoom(HomePush) onFail, err=" + errorResult);
            }
        });
    }

    /**
     * 根据用户的uid列表来获取用户在线状态
     */
    public void fetchRoomMembersByIds(List<Long> accounts) {
        // Queries member status in the public chat hall room. On failure nothing is updated and no
        // event is posted.
        WJSDK.getService(ChatRoomService.class).fetchRoomMembersByIds(PublicChatHallDataManager.get().getPublicChatHallId(),
                accounts, FetchSortType.ASC, new CallBack<List<ChatRoomMemberWrapper>, ErrorResult>() {
            @Override
            public void onSuccess(List<ChatRoomMemberWrapper> chatRoomMemberWrappers) {
                updateUserModel(chatRoomMemberWrappers);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
            }
        });
    }

    /**
     * Updates each returned member in the cache and collects every uid and online flag into one
     * UpdateRecentEvent, which is posted once after the loop. An empty list still posts an event
     * with no entries. Example: members 10 (online) and 11 (offline) produce one event with two
     * entries and, where cached, statuses 1 and 2.
     */
    private void updateUserModel(List<ChatRoomMemberWrapper> chatroomMemberWrapperList) {
        UpdateRecentEvent updateRecentEvent = new UpdateRecentEvent();
        for (ChatRoomMemberWrapper chatroomMemberWrapper : chatroomMemberWrapperList) {
            ChatRoomMember chatroomMember = chatroomMemberWrapper.getChatRoomMember();
            updateUserModelByChatRoomMember(chatroomMember);
            WuJieUserOnline wjUserOnline = new WuJieUserOnline();
            wjUserOnline.setUid(chatroomMember.getUserId());
            wjUserOnline.setOnline(chatroomMember.isOnline());
            updateRecentEvent.getWuJieUserOnlineList().add(wjUserOnline);
        }
        EventBus.getDefault().post(updateRecentEvent);
    }

    /**
     * Only users already in the cache are touched. Their status is set to 1 when isOnline reports
     * true and to 2 otherwise.
     */
    private void updateUserModelByChatRoomMember(ChatRoomMember chatroomMember) {
        long chatroomUid = chatroomMember.getUserId();
        UserInfo userInfo = UserModel.get().getUserInfoByCache(chatroomUid);
        if (userInfo != null) {
            userInfo.setOnlineStatus(chatroomMember.isOnline() ? 1 : 2);
            UserModel.get().putUserInfo(userInfo.getUid(), userInfo);
        }
    }

    /**
     * 更新用户状态
     */
    private void updateUserModelOnlinebyChatRoomMember(ChatRoomMember chatroomMember) {
        long chatroomUid = chatroomMember.getUserId();
        UserInfo userInfo = UserModel.get().getUserInfoByCache(chatroomUid);
        if (userInfo != null) {
            userInfo.setOnlineStatus(1);
            UserModel.get().putUserInfo(userInfo.getUid(), userInfo);
        }
        // The event is posted whether or not the user was cached, so the recent list refreshes
        // even for users the cache lacks.
        postUpdateRecentEvent(chatroomUid, true);
    }

    /**
     * Each presence notification produces its own event, which holds just this one uid.
     */
    private void postUpdateRecentEvent(long uid, boolean isOnline) {
        //刷新最近联系人列表的在线状态
        WuJieUserOnline wjUserOnline = new WuJieUserOnline();
        wjUserOnline.setUid(uid);
        wjUserOnline.setOnline(isOnline);
        UpdateRecentEvent updateRecentEvent = new UpdateRecentEvent();
        updateRecentEvent.getWuJieUserOnlineList().add(wjUserOnline);
        EventBus.getDefault().post(updateRecentEvent);
    }

    /**
     * 更新用户状态
     */
    private void updateUserModelOfflineByChatRoomMember(ChatRoomMember chatroomMember) {
        long chatroomUid = chatroomMember.getUserId();
        UserInfo userInfo = UserModel.get().getUserInfoByCache(chatroomUid);
        if (userInfo != null) {
            // Status 2 is the same offline value that updateUserModelByChatRoomMember assigns to a
            // member who is not online.
            userInfo.setOnlineStatus(2);
            UserModel.get().putUserInfo(userInfo.getUid(), userInfo);
        }
        postUpdateRecentEvent(chatroomUid, false);
    }

    /**
     * Nulls the disposable so a later init starts fresh. The room is left even when no
     * subscription was active.
     */
    public void unInit() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
        exitRoom();
    }
}
