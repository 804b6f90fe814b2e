/*
 * Tracks the local client's state in each chat room and passes events on to registered observers.
 * The per-room state lives in roomStatusMap, which is fed by the room service's status listener,
 * by connection status changes and by broadcasts for commands 1004 and 1060. Those broadcasts come
 * in through onData and are re-posted to a dedicated HandlerThread. Incoming chat-room IMMessages
 * from MsgService are turned into ChatRoomMessage objects and are delivered only for rooms flagged
 * in room with IN_ROOM status. The constructor registers with all of these sources, so
 * ChatRoomService must already be available from ServiceManager when it runs.
 */
package com.evveza.im.business.chatroom;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.mars.xlog.Log;
import com.evveza.im.business.BusinessService;
import com.evveza.im.business.Observer;
import com.evveza.im.business.ServiceManager;
import com.evveza.im.business.chatroom.constant.ChatRoomStatus;
import com.evveza.im.business.chatroom.entity.ChatRoomKickOutEvent;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.evveza.im.business.chatroom.entity.ChatRoomStatusChangeData;
import com.evveza.im.business.chatroom.entity_imp.ChatRoomKickOutEventImp;
import com.evveza.im.business.chatroom.entity_imp.ChatRoomMessageImp;
import com.evveza.im.business.chatroom.entity_imp.ChatRoomNotificationImp;
import com.evveza.im.business.chatroom.entity_imp.ChatRoomOnlineStatus;
import com.evveza.im.business.message.MsgService;
import com.evveza.im.business.message.OnMessageHandle;
import com.evveza.im.business.message.constant.SessionType;
import com.evveza.im.business.message.entity.IMMessage;
import com.evveza.im.business.message.entity.MsgSetting;
import com.evveza.im.business.message.entity.NotificationAttachment;
import com.evveza.im.business.message.entity_imp.Session;
import com.evveza.im.business.status.ConnectObserveService;
import com.evveza.im.business.status.LinkConnectObserve;
import com.evveza.im.business.status.constant.ConnectStatus;
import com.evveza.im.packet.DataListener;
import com.evveza.im.packet.DataPacket;
import com.evveza.im.service.PacketDispatcher;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import wjhd.baseservice.proto.chatroom.ChatroomOuterClass;
import wjhd.baseservice.proto.chatroom_kick.ChatroomKick;
import wjhd.baseservice.proto.chatroom_notification.ChatroomNotification;
import wjhd.baseservice.proto.notification.BaseServiceNotification;

/*
 * 聊天室服务监听实现
 * 房间在线状态业务逻辑处理
 */
public class ChatRoomServiceObserverImpl extends BusinessService implements ChatRoomServiceObserver, OnMessageHandle, DataListener {

    private static final String TAG = "ChatRoomServiceObserver";
    /**
     * CopyOnWriteArraySet lets observers register or unregister while a notification loop is
     * iterating, and it stores a given observer only once.
     */
    private Set<Observer<ChatRoomStatusChangeData>> onlineStatusObservers = new CopyOnWriteArraySet<>();
    private Set<Observer<ChatRoomKickOutEvent>> kickOutObservers = new CopyOnWriteArraySet<>();
    private Set<Observer<ChatRoomMessage>> messageObservers = new CopyOnWriteArraySet<>();
    private Set<Observer<List<Long>>> inRoomIdsObservers = new CopyOnWriteArraySet<>();
    /**
     * Per-room state keyed by room id. An entry is created on the first status callback and
     * removed on failed entry, UNDEFINED, room close, kick, clearRooms, or absence from a 1004
     * broadcast.
     */
    private ConcurrentHashMap<Long, ChatRoomOnlineStatus> roomStatusMap = new ConcurrentHashMap<>();
    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * Static, so it is shared by all instances. It holds the timestamp of the newest mic-change
     * notification accepted, and the starting value of -1 lets the first one through.
     */
    private static long lastMicChangeTime = -1;
    private ChatRoomServiceImp chatRoomService;

    public ChatRoomServiceObserverImpl() {
        // 注册当前房间信息广播
        PacketDispatcher.getInstance().setListener(1004, this);
        PacketDispatcher.getInstance().setListener(1060, this);
        if (handlerThread == null) {
            handlerThread = new HandlerThread("WJSDK_thread_chat_room_receiver");
            handlerThread.start();
            // dispatchMessage runs on this single looper, so broadcasts are handled one at a time
            // in the order they were posted.
            handler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    ChatRoomServiceObserverImpl.this.dispatchMessage(msg);
                }
            };
        }

        // 注册消息接收
        ServiceManager.getService(MsgService.class).registerMessageHandle(this, true);

        // Any loss-type status, including CONNECTTING, downgrades only rooms flagged in room, and
        // statuses not listed leave rooms untouched. The in-room flag itself stays true, which
        // lets a later CONNECTED restore IN_ROOM for the same rooms.
        ServiceManager.getService(ConnectObserveService.class).observeConnectStatus(new LinkConnectObserve() {
            @Override
            public void onConnectStatus(ConnectStatus status) {
                switch (status) {
                    case SERVER_DOWN:
                    case SERVER_FAILED:
                    case GATEWAY_FAILED:
                    case NETWORK_UNKNOWN:
                    case NETWORK_UNAVAILABLE:
                    case CONNECTTING:
                        // 通知房间这个状态
                        Iterator<Map.Entry<Long, ChatRoomOnlineStatus>> it = roomStatusMap.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry<Long, ChatRoomOnlineStatus> entry = it.next();
                            ChatRoomOnlineStatus onlineStatus = entry.getValue();
                            if (onlineStatus.isInRoom()) {
                                onlineStatus.setChatRoomStatus(ChatRoomStatus.LOSE_CONNECTION);
                                notifyOnlineStatus(entry.getKey());
                            }
                        }
                        break;
                    case CONNECTED:
                        // 恢复在房间状态
                        Iterator<Map.Entry<Long, ChatRoomOnlineStatus>> it2 = roomStatusMap.entrySet().iterator();
                        while (it2.hasNext()) {
                            Map.Entry<Long, ChatRoomOnlineStatus> entry = it2.next();
                            ChatRoomOnlineStatus onlineStatus = entry.getValue();
                            if (onlineStatus.isInRoom()) {
                                onlineStatus.setChatRoomStatus(ChatRoomStatus.IN_ROOM);
                                notifyOnlineStatus(entry.getKey());
                            }
                        }
                        break;
                }
            }
        }, true);

        // The cast requires the registered ChatRoomService to be a ChatRoomServiceImp; any other
        // implementation throws ClassCastException here.
        chatRoomService = (ChatRoomServiceImp) ServiceManager.getService(ChatRoomService.class);
        chatRoomService.setStatusListener(new ChatRoomServiceImp.RoomStatusListener() {
            @Override
            public void onStatusChanged(long roomId, ChatRoomStatus status) {
                ChatRoomOnlineStatus onlineStatus = roomStatusMap.get(roomId);
                if (onlineStatus == null) {
                    ChatRoomOnlineStatus created = new ChatRoomOnlineStatus();
                    // putIfAbsent keeps a single status object per room if two callbacks race: the
                    // caller that loses adopts the stored instance instead of its own.
                    onlineStatus = roomStatusMap.putIfAbsent(roomId, created);
                    if (onlineStatus == null) {
                        onlineStatus = created;
                    }
                }

                // Only ENTERING, IN_ROOM, ENTER_FAILED and UNDEFINED change anything. Any other
                // status still leaves a newly created entry in the map, without notifying
                // observers.
                switch (status) {
                    case ENTERING:
                        onlineStatus.setInRoom(false);
                        onlineStatus.setChatRoomStatus(status);
                        notifyOnlineStatus(roomId);
                        break;
                    case IN_ROOM:
                        onlineStatus.setInRoom(true);
                        onlineStatus.setChatRoomStatus(status);
                        notifyOnlineStatus(roomId);
                        break;
                    case ENTER_FAILED:
                        onlineStatus.setInRoom(false);
                        onlineStatus.setChatRoomStatus(status);
                        notifyOnlineStatus(roomId);

                        // The entry is removed after notifying, because notifyOnlineStatus reads
                        // it from the map and would skip a room that is already gone.
                        roomStatusMap.remove(roomId);
                        break;
                    case UNDEFINED:
                        // UNDEFINED drops the entry without telling observers.
                        roomStatusMap.remove(roomId);
                        break;
                }
            }
        });
    }

    protected void finalize() throws Throwable {
        // Clears both command listeners when the object is finalized.
        PacketDispatcher.getInstance().setListener(1060, null);
        PacketDispatcher.getInstance().setListener(1004, null);

        super.finalize();
    }

    @Override
    public void handle(IMMessage message) {
        if (!SessionType.CHATROOM.equals(message.getSessionType()))
            return;

        // 判断聊天室在线状态
        ChatRoomOnlineStatus onlineStatus = roomStatusMap.get(message.getSessionId());
        // Both the in-room flag and IN_ROOM status are required, so messages are dropped while
        // entering and while in LOSE_CONNECTION after a drop.
        if (onlineStatus == null || !onlineStatus.isInRoom())
            return;

        if (!ChatRoomStatus.IN_ROOM.equals(onlineStatus.getChatRoomStatus()))
            return;

        ChatRoomMessageImp chatroomMessage = new ChatRoomMessageImp();
        chatroomMessage.setMsgId(message.getMsgID());
        chatroomMessage.setMsgType(message.getMsgType());
        chatroomMessage.setFrom(message.getFrom());
        chatroomMessage.setSession(new Session(message.getSessionId(), message.getSessionType()));
        chatroomMessage.setText(message.getText());
        switch (chatroomMessage.getMsgType()) {
            case notification:
                NotificationAttachment na = (NotificationAttachment) message.getAttachment();
                BaseServiceNotification.NotificationContent notificationContent = na.getNotificationContent();
                // A notification of a type other than chat room ends processing here and reaches
                // no observer.
                if (!BaseServiceNotification.NotificationType.CHATROOM.equals(notificationContent.getType()))
                    return;

                ChatroomNotification.ChatroomNotificationContent content = notificationContent.getChatroomNotificationContent();
                if (ChatroomNotification.ChatroomEventType.CHATROOM_EVENTTYPE_MICROCHANGE.equals(content.getEventType())
                            || ChatroomNotification.ChatroomEventType.CHATROOM_EVENTTYPE_MICROSTATUSCHANGE.equals(content.getEventType())) {
                    // Mic change and mic status notifications at or before the last accepted
                    // timestamp are dropped. With lastMicChangeTime at 1000, messages at 999 or
                    // 1000 return here, while one at 1001 passes and becomes the new mark. Other
                    // event types skip this check.
                    if (lastMicChangeTime >= message.getTimestamp()) {
                        return ;
                    }

                    lastMicChangeTime = message.getTimestamp() ;
                }

                ChatRoomNotificationImp chatRoomNotification = new ChatRoomNotificationImp(content);
                chatroomMessage.setChatRoomNotification(chatRoomNotification);
                switch (content.getEventType()) {
                    case CHATROOM_EVENTTYPE_CLOSED:
                        // The closed room's entry is removed, but the close notification is still
                        // delivered to observers below.
                        roomStatusMap.remove(message.getSessionId());
                        break;
                }
                break;
            default:
                // Non-notification types copy the attachment as is.
                chatroomMessage.setAttachment(message.getAttachment());
        }

        // A fresh MsgSetting copies only the history and route flags from the incoming message.
        MsgSetting messageSetting = new MsgSetting();
        messageSetting.setEnableHistory(message.getMsgSetting().isEnableHistory());
        messageSetting.setEnableRoute(message.getMsgSetting().isEnableRoute());

        chatroomMessage.setMsgSetting(messageSetting);
        chatroomMessage.setRemoteExt(message.getRemoteExt());
        chatroomMessage.setTimeStamp(message.getTimestamp());
        chatroomMessage.setClientType(message.getSenderClientType());
        chatroomMessage.setCustomInfo(message.getCustomInfo());
        // Observers run synchronously on whichever thread called handle.
        for (Observer<ChatRoomMessage> messageObserver : messageObservers) {
            messageObserver.onEvent(chatroomMessage);
        }
    }

    @Override
    public void observeHasInRoomIds(Observer<List<Long>> observer, boolean register) {
        // Observers registered here receive the full room id list from every 1004 broadcast.
        if (register) {
            inRoomIdsObservers.add(observer);
        } else {
            inRoomIdsObservers.remove(observer);
        }
    }

    @Override
    public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
        if (register) {
            kickOutObservers.add(observer);
        } else {
            kickOutObservers.remove(observer);
        }
    }

    @Override
    public void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register) {
        if (register) {
            onlineStatusObservers.add(observer);
        } else {
            onlineStatusObservers.remove(observer);
        }
    }

    @Override
    public void observeReceiveMessage(Observer<ChatRoomMessage> observer, boolean register) {
        if (register) {
            messageObservers.add(observer);
        } else {
            messageObservers.remove(observer);
        }
    }

    /**
     * 清空所有房间状态
     */
    public void clearRooms() {
        // Drops every entry without notifying observers. Later messages for those rooms are
        // ignored until a status callback creates the entries again.
        roomStatusMap.clear();
    }

    private void notifyOnlineStatus(long roomId) {
        // Reads the status from the map, so callers must update the entry before calling and must
        // not remove it first; for a missing room, no one is notified. Each observer gets its own
        // ChatRoomStatusChangeData.
        ChatRoomOnlineStatus onlineStatus = roomStatusMap.get(roomId);
        if (onlineStatus != null) {
            for (Observer<ChatRoomStatusChangeData> onlineStatusObserver : onlineStatusObservers) {
                onlineStatusObserver.onEvent(new ChatRoomStatusChangeData(roomId, onlineStatus.getChatRoomStatus()));
            }
        }
    }

    @Override
    public void onData(DataPacket packet) {
        Message message = new Message();
        message.obj = packet;
        // Hands the packet to the handler thread instead of processing it on the thread that calls
        // onData.
        handler.sendMessage(message);
    }

    private void dispatchMessage(Message msg) {
        DataPacket packet = (DataPacket) msg.obj;

        // Only commands 1004 and 1060 are handled, the two the constructor registers for.
        switch (packet.cmdId) {
            case 1004:
                try {
                    // 获取当前所在的房间
                    ChatroomOuterClass.ChatroomInStatusBcst inStatus = ChatroomOuterClass.ChatroomInStatusBcst.newBuilder().mergeFrom(packet.payload).build();
                    List<Long> roomIds = inStatus.getRoomIdList();
                    // 标记房间被关闭
                    Iterator<Map.Entry<Long, ChatRoomOnlineStatus>> it = roomStatusMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<Long, ChatRoomOnlineStatus> entry = it.next();
                        if (!roomIds.contains(entry.getKey())) {
                            entry.getValue().setChatRoomStatus(ChatRoomStatus.SERVER_KICKED);
                            notifyOnlineStatus(entry.getKey());
                            it.remove();
                        } else {
                            if (entry.getValue().isInRoom()) {
                                entry.getValue().setChatRoomStatus(ChatRoomStatus.IN_ROOM);
                                notifyOnlineStatus(entry.getKey());
                            }
                        }
                    }
                    // These observers get the room list from every broadcast, even when no tracked
                    // room changed.
                    for (Observer<List<Long>> inRoomIdsObserver : inRoomIdsObservers) {
                        inRoomIdsObserver.onEvent(inStatus.getRoomIdList());
                    }
                } catch (InvalidProtocolBufferException e) {
                    // A payload that fails to parse leaves the map unchanged and notifies no
                    // observer.
                    Log.e(TAG, "receive chat room in status broadcast error:" + e.getMessage());
                    e.printStackTrace();
                }
                break;
            case 1060:
                try {
                    ChatroomKick.ChatRoomMemberBeKickedBcst bcst = ChatroomKick.ChatRoomMemberBeKickedBcst.newBuilder().mergeFrom(packet.payload).build();
                    // The entry is removed without an online-status notification, so only kick-out
                    // observers learn of the kick.
                    roomStatusMap.remove(bcst.getRoomId());
                    notifyKickOut(new ChatRoomKickOutEventImp(bcst));
                } catch (InvalidProtocolBufferException e) {
                    Log.e(TAG, "receive chat room kick event error:" + e.getMessage());
                    e.printStackTrace();
                }
                break;
        }

    }

    private void notifyKickOut(ChatRoomKickOutEvent event) {
        for (Observer<ChatRoomKickOutEvent> kickOutObserver : kickOutObservers) {
            kickOutObserver.onEvent(event);
        }
    }
}
