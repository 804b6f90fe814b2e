/*
 * Implements the chat room service. Most calls become a protobuf request, sent as a ProtobufTask
 * through the network ServiceManager, and the reply is converted into entity types handed to a
 * CallBack. Each task builds its request in buildRequest, names the reply type in
 * newResponseBuilder and settles the outcome in onResult. A nonzero errType is a link failure, and
 * a reply whose ret code is not SUCCESS is a server failure. Message history and message sending
 * are passed to MsgService instead, and the optional statusListener is the only state shared
 * between calls, fed by the enter and exit calls.
 */
package com.evveza.im.business.chatroom;

import com.google.protobuf.Message;
import com.tencent.mars.xlog.Log;
import com.evveza.im.business.BusinessService;
import com.evveza.im.business.CallBack;
import com.evveza.im.business.ErrorResult;
import com.evveza.im.business.ServiceRegistry;
import com.evveza.im.business.chatroom.constant.ChatRoomMemberType;
import com.evveza.im.business.chatroom.constant.ChatRoomStatus;
import com.evveza.im.business.chatroom.constant.ChatroomUpdateTag;
import com.evveza.im.business.chatroom.constant.FetchSortType;
import com.evveza.im.business.chatroom.constant.MicroMICStatus;
import com.evveza.im.business.chatroom.constant.MicroPositionStatus;
import com.evveza.im.business.chatroom.entity.ChatRoomInfo;
import com.evveza.im.business.chatroom.entity.ChatRoomMemberOption;
import com.evveza.im.business.chatroom.entity.ChatRoomMemberWrapper;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.evveza.im.business.chatroom.entity.ChatRoomUpdateInfo;
import com.evveza.im.business.chatroom.entity.EnterChatRoomData;
import com.evveza.im.business.chatroom.entity.EnterChatRoomResultData;
import com.evveza.im.business.chatroom.entity.ExitChatRoomResult;
import com.evveza.im.business.chatroom.entity.MicroInfo;
import com.evveza.im.business.chatroom.entity_imp.ChatRoomInfoImp;
import com.evveza.im.business.chatroom.entity_imp.ChatRoomMemberImp;
import com.evveza.im.business.chatroom.entity_imp.ChatRoomMessageImp;
import com.evveza.im.business.chatroom.entity_imp.ChatRoomNotificationImp;
import com.evveza.im.business.chatroom.entity_imp.MicroInfoImp;
import com.evveza.im.business.message.MessageBuilder;
import com.evveza.im.business.message.MsgService;
import com.evveza.im.business.message.constant.MsgTypeEnum;
import com.evveza.im.business.message.constant.QueryDirection;
import com.evveza.im.business.message.constant.SessionType;
import com.evveza.im.business.message.entity.IMMessage;
import com.evveza.im.business.message.entity.MsgSetting;
import com.evveza.im.business.message.entity.NotificationAttachment;
import com.evveza.im.business.message.entity_imp.Session;
import com.evveza.im.constants.LinkErrors;
import com.evveza.im.net.ProtobufTask;
import com.evveza.im.service.ServiceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import wjhd.baseservice.proto.ErrorCodeOuterClass;
import wjhd.baseservice.proto.chatroom.ChatroomOuterClass;
import wjhd.baseservice.proto.chatroom_kick.ChatroomKick;
import wjhd.baseservice.proto.chatroom_member.ChatroomMember;
import wjhd.baseservice.proto.chatroom_micro.ChatroomMicroOuterClass;
import wjhd.baseservice.proto.chatroom_notification.ChatroomNotification;
import wjhd.baseservice.proto.notification.BaseServiceNotification;

/**
 * Keeps no per-room data. Apart from the listener, each call is independent and reports only
 * through the CallBack passed in. Every ProtobufTask handler here checks that CallBack for null
 * before using it.
 */
public class ChatRoomServiceImp extends BusinessService implements ChatRoomService {
    /**
     * Log tag for the xlog line written whenever a task's onResult sees a nonzero errType.
     */
    private static final String TAG = "ChatRoomServiceImp";
    /**
     * Receiver of room status transitions; null means nobody is told. The response handlers read
     * this field again when they run, so a listener set or cleared while a request is in flight
     * applies to that request's outcome.
     */
    private RoomStatusListener statusListener;

    /**
     * Sends a down-mic request for position postition in roomId; the request carries no user id,
     * and the Void result means onSuccess receives null.
     */
    @Override
    public void downMic(long roomId, int postition, CallBack<Void, ErrorResult> callback) {
        // The anonymous task supplies the request, the parser for the reply and the result
        // handler, and setCmdId tags it with this operation's command id before it is handed to
        // send.
        ServiceManager.getInstance().send(new ProtobufTask<ChatroomMicroOuterClass.DownChatroomMicroReq, ChatroomMicroOuterClass.DownChatroomMicroResp>() {
            @Override
            protected Message.Builder newResponseBuilder() {
                return ChatroomMicroOuterClass.DownChatroomMicroResp.newBuilder();
            }

            @Override
            protected ChatroomMicroOuterClass.DownChatroomMicroReq buildRequest() {
                // The request holds only the room id and the position; the server identifies which
                // microphone to release from these two values alone.
                return ChatroomMicroOuterClass.DownChatroomMicroReq.newBuilder()
                        .setRoomId(roomId)
                        .setPosition(postition)
                        .build();
            }

            @Override
            protected void onResult(int errType, int errCode, ChatroomMicroOuterClass.DownChatroomMicroResp resp) {
                // A nonzero errType is treated as a failure of the exchange itself, so resp is
                // never read on this path. The errType/errCode pair is logged and turned into an
                // ErrorResult by LinkErrors.linkError.
                if (errType != 0) {
                    Log.e(TAG, "errType:%d, errCode:%d", errType, errCode);
                    if (callback != null) {
                        callback.onFail(LinkErrors.linkError(errType, errCode));
                    }
                    return;
                }
                // With the link fine, the server's own verdict is in resp.getRet(). Any code other
                // than SUCCESS becomes an ErrorResult built from that ret block by
                // LinkErrors.fromResponse, and the method returns before the success branch.
                if (!ErrorCodeOuterClass.ErrorCode.SUCCESS.equals(resp.getRet().getErrorCode())) {
                    if (callback != null) {
                        callback.onFail(LinkErrors.fromResponse(resp.getRet()));
                    }
                    return;
                }
                // The only success value a Void callback can take is null.
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        }.setCmdId(1021));
    }

    /**
     * Plain enter: forwards to enterChatRoomEx with a retry count of -1, leaving the meaning of
     * that value to ProtobufTask.setRetryCount.
     */
    @Override
    public void enterChatRoom(EnterChatRoomData data, CallBack<EnterChatRoomResultData, ErrorResult> callback) {
        enterChatRoomEx(data, callback, -1);
    }
    /**
     * Drives the listener through ENTERING and then ENTER_FAILED or IN_ROOM. For example, a
     * listener for room 42 sees ENTERING as the task is sent, then ENTER_FAILED if either the link
     * check or the server check fails.
     */
    @Override
    public void enterChatRoomEx(EnterChatRoomData data, CallBack<EnterChatRoomResultData, ErrorResult> callback, int retry) {
        // A local copy keeps the null check and the call on the same listener. ENTERING is raised
        // before send is called, so it comes before any outcome status for this attempt.
        RoomStatusListener statusListener = this.statusListener;
        if (statusListener != null) {
            statusListener.onStatusChanged(data.getRoomId(), ChatRoomStatus.ENTERING);
        }
        ServiceManager.getInstance().send(new ProtobufTask<ChatroomOuterClass.EnterChatroomReq, ChatroomOuterClass.EnterChatroomResp>() {
            // roomData captures the same object as data; buildRequest reads the room id through
            // one name and the token through the other.
            final EnterChatRoomData roomData = data;

            @Override
            protected Message.Builder newResponseBuilder() {
                return ChatroomOuterClass.EnterChatroomResp.newBuilder();
            }

            @Override
            protected ChatroomOuterClass.EnterChatroomReq buildRequest() {
                return ChatroomOuterClass.EnterChatroomReq.newBuilder()
                        .setRoomId(data.getRoomId())
                        .setToken(roomData.getToken())
                        .build();
            }

            @Override
            protected void onResult(int errType, int errCode, ChatroomOuterClass.EnterChatroomResp resp) {
                // Link failure: the caller hears the converted link error first, then the listener
                // is told ENTER_FAILED for the requested room.
                if (errType != 0) {
                    Log.e(TAG, "errType:%d, errCode:%d", errType, errCode);
                    if (callback != null) {
                        callback.onFail(LinkErrors.linkError(errType, errCode));
                    }
                    // This reads the field afresh rather than the local copy taken when the call
                    // started, so it reflects the listener installed at reply time.
                    if (ChatRoomServiceImp.this.statusListener != null) {
                        ChatRoomServiceImp.this.statusListener.onStatusChanged(roomData.getRoomId(), ChatRoomStatus.ENTER_FAILED);
                    }
                    return;
                }
                // Server refusal follows the same order as a link failure: callback first, then
                // ENTER_FAILED, with the error built from the reply's ret block.
                if (!ErrorCodeOuterClass.ErrorCode.SUCCESS.equals(resp.getRet().getErrorCode())) {
                    if (callback != null) {
                        callback.onFail(LinkErrors.fromResponse(resp.getRet()));
                    }
                    if (ChatRoomServiceImp.this.statusListener != null) {
                        ChatRoomServiceImp.this.statusListener.onStatusChanged(roomData.getRoomId(), ChatRoomStatus.ENTER_FAILED);
                    }
                    return;
                }
                if (callback != null) {
                    // The reply's own member record and chatroom info are wrapped into
                    // ChatRoomMemberImp and ChatRoomInfoImp and bundled as the result data.
                    ChatRoomMemberImp me = new ChatRoomMemberImp(resp.getMe());
                    ChatRoomInfo info = new ChatRoomInfoImp(resp.getChatroom());
                    EnterChatRoomResultData data = new EnterChatRoomResultData(me, info);
                    callback.onSuccess(data);
                    // IN_ROOM is raised after the caller's onSuccess returns. It uses the room id
                    // from the server's chatroom info, not the id from the request.
                    if (ChatRoomServiceImp.this.statusListener != null) {
                        ChatRoomServiceImp.this.statusListener.onStatusChanged(info.getRoomId(), ChatRoomStatus.IN_ROOM);
                    }
                }
            }
        }.setCmdId(1001).setRetryCount(retry));
    }

    /**
     * Leaves one room. On success the callback gets the message text from the server's ret block,
     * and then the listener sees UNDEFINED for roomId. Both failure paths leave the reported
     * status untouched.
     */
    @Override
    public void exitChatRoom(long roomId, CallBack<String, ErrorResult> callback) {
        ServiceManager.getInstance().send(new ProtobufTask<ChatroomOuterClass.ExitChatroomReq, ChatroomOuterClass.ExitChatroomResp>() {
            @Override
            protected Message.Builder newResponseBuilder() {
                return ChatroomOuterClass.ExitChatroomResp.newBuilder();
            }

            @Override
            protected ChatroomOuterClass.ExitChatroomReq buildRequest() {
                // Only the room id is sent; no token or member data is needed to exit.
                return ChatroomOuterClass.ExitChatroomReq.newBuilder()
                        .setRoomId(roomId)
                        .build();
            }

            @Override
            protected void onResult(int errType, int errCode, ChatroomOuterClass.ExitChatroomResp resp) {
                if (errType != 0) {
                    Log.e(TAG, "errType:%d, errCode:%d", errType, errCode);
                    if (callback != null) {
                        callback.onFail(LinkErrors.linkError(errType, errCode));
                    }
                    return;
                }
                if (!ErrorCodeOuterClass.ErrorCode.SUCCESS.equals(resp.getRet().getErrorCode())) {
                    if (callback != null) {
                        callback.onFail(LinkErrors.fromResponse(resp.getRet()));
                    }
                    return;
                }
                if (callback != null) {
                    // Protobuf string getters never return null, so the caller receives an empty
                    // string when the server sends no message.
                    callback.onSuccess(resp.getRet().getErrorMsg());
                }
                // The status is cleared only after a confirmed exit; the outer statusListener
                // field is read directly from inside the anonymous task.
                if (statusListener != null) {
                    statusListener.onStatusChanged(roomId, ChatRoomStatus.UNDEFINED);
                }
            }
        }.setCmdId(1002));
    }

    /**
     * Fetches a room's current information by id and returns it wrapped in ChatRoomInfoImp.
     */
    @Override
    public void fetchRoomInfo(long roomId, CallBack<ChatRoomInfo, ErrorResult> callback) {
        ServiceManager.getInstance().send(new ProtobufTask<ChatroomOuterClass.FetchChatroomInfoReq, ChatroomOuterClass.FetchChatroomInfoResp>() {
            @Override
            protected Message.Builder newResponseBuilder() {
                return ChatroomOuterClass.FetchChatroomInfoResp.newBuilder();
            }

            @Override
            protected ChatroomOuterClass.FetchChatroomInfoReq buildRequest() {
                return ChatroomOuterClass.FetchChatroomInfoReq.newBuilder()
                        .setRoomId(roomId)
                        .build();
            }

            @Override
            protected void onResult(int errType, int errCode, ChatroomOuterClass.FetchChatroomInfoResp resp) {
                if (errType != 0) {
                    Log.e(TAG, "errType:%d, errCode:%d", errType, errCode);
                    if (callback != null) {
                        callback.onFail(LinkErrors.linkError(errType, errCode));
                    }
                    return;
                }
                if (!ErrorCodeOuterClass.ErrorCode.SUCCESS.equals(resp.getRet().getErrorCode())) {
                    if (callback != null) {
                        callback.onFail(LinkErrors.fromResponse(resp.getRet()));
                    }
                    return;
                }
                if (callback != null) {
                    // Only the chatroom part of the reply is passed on; the ret block has already
                    // been checked.
                    callback.onSuccess(new ChatRoomInfoImp(resp.getChatroom()));
                }
            }
        }.setCmdId(1010));
    }

    /**
     * Looks up members of roomId by explicit user ids. The result list holds one wrapper per entry
     * in the reply, in reply order.
     */
    @Override
    public void fetchRoomMembersByIds(long roomId, List<Long> userIds, FetchSortType sortType, CallBack<List<ChatRoomMemberWrapper>, ErrorResult> callback) {
        ServiceManager.getInstance().send(new ProtobufTask<ChatroomMember.GetChatroomMemberByIdsReq, ChatroomMember.GetChatroomMemberByIdsResp>() {
            @Override
            protected Message.Builder newResponseBuilder() {
                return ChatroomMember.GetChatroomMemberByIdsResp.newBuilder();
            }

            @Override
            protected ChatroomMember.GetChatroomMemberByIdsReq buildRequest() {
                // userIds is copied into a repeated field, so the list must be non-null; the
                // generated addAll rejects null.
                return ChatroomMember.GetChatroomMemberByIdsReq.newBuilder()
                        .setRoomId(roomId)
                        .addAllUserIds(userIds)
                        .setSortType(sortType.getValue() == 0 ? ChatroomMember.ChatroomMemberFetchSortType.CHATROOM_MEMBER_FETCH_SORT_ASC :
                                ChatroomMember.ChatroomMemberFetchSortType.forNumber(sortType.getValue()))
                        .build();
            }

            @Override
            protected void onResult(int errType, int errCode, ChatroomMember.GetChatroomMemberByIdsResp resp) {
                if (errType != 0) {
                    Log.e(TAG, "errType:%d, errCode:%d", errType, errCode);
                    if (callback != null) {
                        callback.onFail(LinkErrors.linkError(errType, errCode));
                    }
                    return;
                }
                if (!ErrorCodeOuterClass.ErrorCode.SUCCESS.equals(resp.getRet().getErrorCode())) {
                    if (callback != null) {
                        callback.onFail(LinkErrors.fromResponse(resp.getRet()));
                    }
                    return;
                }
                if (callback != null) {
                    // Each wire entry yields a ChatRoomMemberImp from its member record. The
                    // entry's remote ext map is wrapped with it, so per-member extra data travels
                    // with the member.
                    List<ChatRoomMemberWrapper> members = new ArrayList<>();
                    List<ChatroomMember.ChatroomMemberInfo> membersList = resp.getMembersList();
                    for (int i = 0; i < membersList.size(); i++) {
                        ChatroomMember.ChatroomMemberInfo chatroomMemberInfo = membersList.get(i);
                        ChatRoomMemberImp chatRoomMember = new ChatRoomMemberImp(chatroomMemberInfo.getMember());
                        ChatRoomMemberWrapper wrapper = new ChatRoomMemberWrapper(chatRoomMember, chatroomMemberInfo.getRemoteExtMap());
                        members.add(wrapper);
                    }
                    callback.onSuccess(members);
                }
            }
        }.setCmdId(1031));
    }

    /**
     * Same flow and conversion as the id lookup, but the request carries keyword and limit instead
     * of a user id list.
     */
    @Override
    public void fetchRoomMembersByKeyword(long roomId, String keyword, int limit, FetchSortType sortType, CallBack<List<ChatRoomMemberWrapper>, ErrorResult> callback) {
        ServiceManager.getInstance().send(new ProtobufTask<ChatroomMember.GetChatroomMemberByKeywordReq, ChatroomMember.GetChatroomMemberByKeywordResp>() {
            @Override
            protected Message.Builder newResponseBuilder() {
                return ChatroomMember.GetChatroomMemberByKeywordResp.newBuilder();
            }

            @Override
            protected ChatroomMember.GetChatroomMemberByKeywordReq buildRequest() {
                // keyword goes into a protobuf string field, whose generated setter rejects null,
                // so callers must pass at least an empty string.
                return ChatroomMember.GetChatroomMemberByKeywordReq.newBuilder()
                        .setRoomId(roomId)
                        .setKeyword(keyword)
                        .setLimit(limit)
                        .setSortType(sortType.getValue() == 0 ? ChatroomMember.ChatroomMemberFetchSortType.CHATROOM_MEMBER_FETCH_SORT_ASC :
                                ChatroomMember.ChatroomMemberFetchSortType.forNumber(sortType.getValue()))
                        .build();
            }

            @Override
            protected void onResult(int errType, int errCode, ChatroomMember.GetChatroomMemberByKeywordResp resp) {
                if (errType != 0) {
                    Log.e(TAG, "errType:%d, errCode:%d", errType, errCode);
                    if (callback != null) {
                        callback.onFail(LinkErrors.linkError(errType, errCode));
                    }
                    return;
                }
                if (!ErrorCodeOuterClass.ErrorCode.SUCCESS.equals(resp.getRet().getErrorCode())) {
                    if (callback != null) {
                        callback.onFail(LinkErrors.fromResponse(resp.getRet()));
                    }
                    return;
                }
                if (callback != null) {
                    List<ChatRoomMemberWrapper> members = new ArrayList<>();
                    List<ChatroomMember.ChatroomMemberInfo> membersList = resp.getMembersList();
                    for (int i = 0; i < membersList.size(); i++) {
                        ChatroomMember.ChatroomMemberInfo chatroomMemberInfo = membersList.get(i);
                        ChatRoomMemberImp chatRoomMember = new ChatRoomMemberImp(chatroomMemberInfo.getMember());
                        ChatRoomMemberWrapper wrapper = new ChatRoomMemberWrapper(chatRoomMember, chatroomMemberInfo.getRemoteExtMap());
                        members.add(wrapper);
                    }
                    callback.onSuccess(members);
                }
            }
        }.setCmdId(1032));
    }

    /**
     * Fetches members holding one role, paged with anchor and limit, with an online filter and a
     * robot flag. The reply is converted like the other member queries.
     */
    @Override
    public void fetchRoomMembersByRole(long roomId, int role, long anchor, int limit, boolean qOnline, boolean foundRobot, FetchSortType sortType, CallBack<List<ChatRoomMemberWrapper>, ErrorResult> callback) {
        ServiceManager.getInstance().send(new ProtobufTask<ChatroomMember.GetChatroomMemberByRoleReq, ChatroomMember.GetChatroomMemberByRoleResp>() {
            @Override
            protected Message.Builder newResponseBuilder() {
                return ChatroomMember.GetChatroomMemberByRoleResp.newBuilder();
            }

            @Override
            protected ChatroomMember.GetChatroomMemberByRoleReq buildRequest() {
                // Only the single role passed in is added to the repeated role field, and anchor
                // is sent in the enter-time field.
                return ChatroomMember.GetChatroomMemberByRoleReq.newBuilder()
                        .setRoomId(roomId)
                        .addRole(role)
                        .setSortType(sortType.getValue() == 0 ? ChatroomMember.ChatroomMemberFetchSortType.CHATROOM_MEMBER_FETCH_SORT_ASC :
                                ChatroomMember.ChatroomMemberFetchSortType.forNumber(sortType.getValue()))
                        .setEnterTime(anchor)
                        .setLimit(limit)
                        .setIsIncludeOffline(!qOnline)
                        .setFoundRobot(foundRobot)
                        .build();
            }

            @Override
            protected void onResult(int errType, int errCode, ChatroomMember.GetChatroomMemberByRoleResp resp) {
                if (errType != 0) {
                    Log.e(TAG, "errType:%d, errCode:%d", errType, errCode);
                    if (callback != null) {
                        callback.onFail(LinkErrors.linkError(errType, errCode));
                    }
                    return;
                }
                if (!ErrorCodeOuterClass.ErrorCode.SUCCESS.equals(resp.getRet().getErrorCode())) {
                    if (callback != null) {
                        callback.onFail(LinkErrors.fromResponse(resp.getRet()));
                    }
                    return;
                }
                if (callback != null) {
                    List<ChatRoomMemberWrapper> members = new ArrayList<>();
                    List<ChatroomMember.ChatroomMemberInfo> membersList = resp.getMembersList();
                    for (int i = 0; i < membersList.size(); i++) {
                        ChatroomMember.ChatroomMemberInfo chatroomMemberInfo = membersList.get(i);
                        ChatRoomMemberImp chatRoomMember = new ChatRoomMemberImp(chatroomMemberInfo.getMember());
                        ChatRoomMemberWrapper wrapper = new ChatRoomMemberWrapper(chatRoomMember, chatroomMemberInfo.getRemoteExtMap());
                        members.add(wrapper);
                    }
                    callback.onSuccess(members);
                }
            }
        }.setCmdId(1033));

    }

    /**
     * Fetches members of one member type; rulesEnum is the sort type and follows the same
     * zero-means-ascending rule as the other member queries.
     */
    @Override
    public void fetchRoomMembersByType(long roomId, ChatRoomMemberType memberType, long anchor, int qSize, boolean foundRobot, FetchSortType rulesEnum, CallBack<List<ChatRoomMemberWrapper>, ErrorResult> callback) {
        ServiceManager.getInstance().send(new ProtobufTask<ChatroomMember.GetChatroomMemberByTypeReq, ChatroomMember.GetChatroomMemberByTypeResp>() {
            @Override
            protected Message.Builder newResponseBuilder() {
                return ChatroomMember.GetChatroomMemberByTypeResp.newBuilder();
            }

            @Override
            protected ChatroomMember.GetChatroomMemberByTypeReq buildRequest() {
                return ChatroomMember.GetChatroomMemberByTypeReq.newBuilder()
                        .setRoomId(roomId)
                        .addType(ChatroomMember.ChatroomMemberFetchMemberType.forNumber(memberType.getValue()))
                        .setSortType(rulesEnum.getValue() == 0 ? ChatroomMember.ChatroomMemberFetchSortType.CHATROOM_MEMBER_FETCH_SORT_ASC :
                                ChatroomMember.ChatroomMemberFetchSortType.forNumber(rulesEnum.getValue()))
                        .setEnterTime(anchor)
                        .setLimit(qSize)
                        .setFoundRobot(foundRobot)
                        .build();
            }

            @Override
            protected void onResult(int errType, int errCode, ChatroomMember.GetChatroomMemberByTypeResp resp) {
                if (errType != 0) {
                    Log.e(TAG, "errType:%d, errCode:%d", errType, errCode);
                    if (callback != null) {
                        callback.onFail(LinkErrors.linkError(errType, errCode));
                    }
                    return;
                }
                if (!ErrorCodeOuterClass.ErrorCode.SUCCESS.equals(resp.getRet().getErrorCode())) {
                    if (callback != null) {
                        callback.onFail(LinkErrors.fromResponse(resp.getRet()));
                    }
                    return;
                }
                if (callback != null) {
                    List<ChatRoomMemberWrapper> members = new ArrayList<>();
                    List<ChatroomMember.ChatroomMemberInfo> membersList = resp.getMembersList();
                    for (int i = 0; i < membersList.size(); i++) {
                        ChatroomMember.ChatroomMemberInfo chatroomMemberInfo = membersList.get(i);
                        ChatRoomMemberImp chatRoomMember = new ChatRoomMemberImp(chatroomMemberInfo.getMember());
                        ChatRoomMemberWrapper wrapper = new ChatRoomMemberWrapper(chatRoomMember, chatroomMemberInfo.getRemoteExtMap());
                        members.add(wrapper);
                    }
                    callback.onSuccess(members);
                }
            }
        }.setCmdId(1030));
    }

    /**
     * Invites userId onto microphone position postition in roomId; only the server's verdict comes
     * back, with null on success.
     */
    @Override
    public void inviteUpMic(long roomId, long userId, int postition, CallBack<Void, ErrorResult> callback) {
        ServiceManager.getInstance().send(new ProtobufTask<ChatroomMicroOuterClass.InviteChatroomMicroReq, ChatroomMicroOuterClass.InviteChatroomMicroResp>() {
            @Override
            protected Message.Builder newResponseBuilder() {
                return ChatroomMicroOuterClass.InviteChatroomMicroResp.newBuilder();
            }

            @Override
            protected ChatroomMicroOuterClass.InviteChatroomMicroReq buildRequest() {
                // Unlike upMic and downMic, this request names the target user as well as the
                // position.
                return ChatroomMicroOuterClass.InviteChatroomMicroReq.newBuilder()
                        .setRoomId(roomId)
                        .setPosition(postition)
                        .setUserId(userId)
                        .build();
            }

            @Override
            protected void onResult(int errType, int errCode, ChatroomMicroOuterClass.InviteChatroomMicroResp resp) {
                if (errType != 0) {
                    Log.e(TAG, "errType:%d, errCode:%d", errType, errCode);
                    if (callback != null) {
                        callback.onFail(LinkErrors.linkError(errType, errCode));
                    }
                    return;
                }
                if (!ErrorCodeOuterClass.ErrorCode.SUCCESS.equals(resp.getRet().getErrorCode())) {
                    if (callback != null) {
                        callback.onFail(LinkErrors.fromResponse(resp.getRet()));
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        }.setCmdId(1022));
    }

    /**
     * Asks the server to remove userId from position postition in roomId. It uses the same
     * three-way outcome handling as the other mic calls.
     */
    @Override
    public void kickChatRoomMic(long roomId, long userId, int postition, CallBack<Void, ErrorResult> callback) {
        ServiceManager.getInstance().send(new ProtobufTask<ChatroomMicroOuterClass.KickChatroomMicroReq, ChatroomMicroOuterClass.KickChatroomMicroResp>() {
            @Override
            protected Message.Builder newResponseBuilder() {
                return ChatroomMicroOuterClass.KickChatroomMicroResp.newBuilder();
            }

            @Override
            protected ChatroomMicroOuterClass.KickChatroomMicroReq buildRequest() {
                return ChatroomMicroOuterClass.KickChatroomMicroReq.newBuilder()
                        .setRoomId(roomId)
                        .setUserId(userId)
                        .setPosition(postition)
                        .build();
            }

            @Override
            protected void onResult(int errType, int errCode, ChatroomMicroOuterClass.KickChatroomMicroResp resp) {
                if (errType != 0) {
                    Log.e(TAG, "errType:%d, errCode:%d", errType, errCode);
                    if (callback != null) {
                        callback.onFail(LinkErrors.linkError(errType, errCode));
                    }
                    return;
                }
                if (!ErrorCodeOuterClass.ErrorCode.SUCCESS.equals(resp.getRet().getErrorCode())) {
                    if (callback != null) {
                        callback.onFail(LinkErrors.fromResponse(resp.getRet()));
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        }.setCmdId(1023));
    }

    /**
     * Kicks param's user out of param's room, with seconds sent as the kick duration. The remote
     * ext and notify ext maps on param are both optional.
     */
    @Override
    public void kickMember(ChatRoomMemberOption param, long seconds, CallBack<Void, ErrorResult> callback) {
        ServiceManager.getInstance().send(new ProtobufTask<ChatroomKick.ChatroomMemberKickReq, ChatroomKick.ChatRoomMemberKickResp>() {
            @Override
            protected Message.Builder newResponseBuilder() {
                return ChatroomKick.ChatRoomMemberKickResp.newBuilder();
            }

            @Override
            protected ChatroomKick.ChatroomMemberKickReq buildRequest() {
                ChatroomKick.ChatroomMemberKickReq.Builder builder = ChatroomKick.ChatroomMemberKickReq.newBuilder()
                        .setRoomId(param.getRoomId())
                        .setUserId(param.getUserId())
                        .setDuration(seconds);
                // Null maps are skipped because the generated putAll needs a non-null map; an
                // empty map simply adds nothing.
                if (param.getExt() != null) {
                    builder.putAllRemoteExt(param.getExt());
                }
                if (param.getNotifyExt() != null) {
                    builder.putAllNotifyExt(param.getNotifyExt());
                }
                return builder.build();
            }

            @Override
            protected void onResult(int errType, int errCode, ChatroomKick.ChatRoomMemberKickResp resp) {
                if (errType != 0) {
                    Log.e(TAG, "errType:%d, errCode:%d", errType, errCode);
                    if (callback != null) {
                        callback.onFail(LinkErrors.linkError(errType, errCode));
                    }
                    return;
                }
                if (!ErrorCodeOuterClass.ErrorCode.SUCCESS.equals(resp.getRet().getErrorCode())) {
                    if (callback != null) {
                        callback.onFail(LinkErrors.fromResponse(resp.getRet()));
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        }.setCmdId(1041));
    }

    /**
     * Sets or clears the blacklist mark for param's user according to param.isEnable().
     */
    @Override
    public void markChatRoomBlack(ChatRoomMemberOption param, CallBack<Void, ErrorResult> callback) {
        ServiceManager.getInstance().send(new ProtobufTask<ChatroomMember.SettingChatroomInBlackReq, ChatroomMember.SettingChatroomInBlackResp>() {
            @Override
            protected Message.Builder newResponseBuilder() {
                return ChatroomMember.SettingChatroomInBlackResp.newBuilder();
            }

            @Override
            protected ChatroomMember.SettingChatroomInBlackReq buildRequest() {
                // Room, user and enable flag go into a ChatroomMemberUpdatedField that is nested
                // as the request's data. The ext maps are attached to that nested field, not to
                // the outer request.
                ChatroomMember.ChatroomMemberUpdatedField.Builder dataBuilder = ChatroomMember.ChatroomMemberUpdatedField.newBuilder()
                        .setRoomId(param.getRoomId())
                        .setUserId(param.getUserId())
                        .setEnable(param.isEnable());
                if (param.getExt() != null) {
                    dataBuilder.putAllRemoteExt(param.getExt());
                }
                if (param.getNotifyExt() != null) {
                    dataBuilder.putAllNotifyExt(param.getNotifyExt());
                }
                ChatroomMember.ChatroomMemberUpdatedField data = dataBuilder.build();
                return ChatroomMember.SettingChatroomInBlackReq.newBuilder()
                        .setData(data)
                        .build();
            }

            @Override
            protected void onResult(int errType, int errCode, ChatroomMember.SettingChatroomInBlackResp resp) {
                if (errType != 0) {
                    Log.e(TAG, "errType:%d, errCode:%d", errType, errCode);
                    if (callback != null) {
                        callback.onFail(LinkErrors.linkError(errType, errCode));
                    }
                    return;
                }
                if (!ErrorCodeOuterClass.ErrorCode.SUCCESS.equals(resp.getRet().getErrorCode())) {
                    if (callback != null) {
                        callback.onFail(LinkErrors.fromResponse(resp.getRet()));
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        }.setCmdId(1042));
    }

    /**
     * Builds the same nested update field as the blacklist call, but the mute duration sits on the
     * outer request next to the data.
     */
    @Override
    public void markChatRoomMuted(ChatRoomMemberOption param, long duration, CallBack<Void, ErrorResult> callback) {
        ServiceManager.getInstance().send(new ProtobufTask<ChatroomMember.SettingMuteMessageReq, ChatroomMember.SettingMuteMessageResp>() {
            @Override
            protected Message.Builder newResponseBuilder() {
                return ChatroomMember.SettingMuteMessageResp.newBuilder();
            }

            @Override
            protected ChatroomMember.SettingMuteMessageReq buildRequest() {
                ChatroomMember.ChatroomMemberUpdatedField.Builder dataBuilder = ChatroomMember.ChatroomMemberUpdatedField.newBuilder()
                        .setRoomId(param.getRoomId())
                        .setUserId(param.getUserId())
                        .setEnable(param.isEnable());
                if (param.getExt() != null) {
                    dataBuilder.putAllRemoteExt(param.getExt());
                }
                if (param.getNotifyExt() != null) {
                    dataBuilder.putAllNotifyExt(param.getNotifyExt());
                }
                ChatroomMember.ChatroomMemberUpdatedField data = dataBuilder.build();
                // The duration is sent even when enable is false; the request does not tie the two
                // fields together.
                return ChatroomMember.SettingMuteMessageReq.newBuilder()
                        .setData(data)
                        .setDuration(duration)
                        .build();
            }

            @Override
            protected void onResult(int errType, int errCode, ChatroomMember.SettingMuteMessageResp resp) {
                if (errType != 0) {
                    Log.e(TAG, "errType:%d, errCode:%d", errType, errCode);
                    if (callback != null) {
                        callback.onFail(LinkErrors.linkError(errType, errCode));
                    }
                    return;
                }
                if (!ErrorCodeOuterClass.ErrorCode.SUCCESS.equals(resp.getRet().getErrorCode())) {
                    if (callback != null) {
                        callback.onFail(LinkErrors.fromResponse(resp.getRet()));
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        }.setCmdId(1043));
    }

    /**
     * Default history query: direction QUERY_OLD and no message type filter, passed through
     * pullMessageHistoryEx.
     */
    @Override
    public void pullMessageHistory(long roomId, long anchor, int qSize, CallBack<List<ChatRoomMessage>, ErrorResult> callback) {
        pullMessageHistoryEx(roomId, anchor, qSize, QueryDirection.QUERY_OLD, callback);
    }

    @Override
    public void pullMessageHistoryEx(long roomId, long anchor, int pullSize, QueryDirection direction, CallBack<List<ChatRoomMessage>, ErrorResult> callback) {
        // An empty type list is passed rather than null, so the next layer receives a list in
        // every case.
        pullMessageHistoryExType(roomId, anchor, pullSize, direction, Collections.<MsgTypeEnum>emptyList(), callback);
    }

    /**
     * Chat room history is served by MsgService rather than by a chat room request. The IMMessage
     * list it returns is rewrapped as ChatRoomMessage objects before it reaches the caller.
     */
    @Override
    public void pullMessageHistoryExType(long roomId, long anchor, int qSize, QueryDirection direction, List<MsgTypeEnum> msgTypeEnums, CallBack<List<ChatRoomMessage>, ErrorResult> callback) {
        // An empty message is built for roomId with session type CHATROOM and the anchor value. It
        // is passed as the reference message along with 0L, qSize, direction and the type filter.
        IMMessage beforeMsg = MessageBuilder.createEmptyMessage(roomId, SessionType.CHATROOM, anchor);
        // This ServiceManager is the business-layer registry, looked up by class. It is not the
        // network ServiceManager imported at the top, which the other calls send through.
        com.evveza.im.business.ServiceManager.getService(MsgService.class).pullMessageHistoryExType(beforeMsg, 0L, qSize, direction, msgTypeEnums, new CallBack<List<IMMessage>, ErrorResult>() {
            @Override
            public void onFail(ErrorResult data) {
                handleFail(data);
            }

            @Override
            public void onSuccess(List<IMMessage> data) {
                handleSuccess(data);
            }

            private void handleSuccess(List<IMMessage> data) {
                List<ChatRoomMessage> messages = new ArrayList<ChatRoomMessage>();
                for (IMMessage msg :
                        data) {
                    if (!SessionType.CHATROOM.equals(msg.getSessionType())) {
                        return;
                    }
                    // Fields are copied one by one into a fresh ChatRoomMessageImp, and the
                    // session is rebuilt from the message's session id and session type.
                    ChatRoomMessageImp wrapper = new ChatRoomMessageImp();
                    wrapper.setMsgId(msg.getMsgID());
                    wrapper.setMsgType(msg.getMsgType());
                    wrapper.setFrom(msg.getFrom());
                    wrapper.setSession(new Session(msg.getSessionId(), msg.getSessionType()));
                    wrapper.setText(msg.getText());
                    // For notifications the attachment is cast to NotificationAttachment, so a
                    // notification carrying another attachment type throws ClassCastException. The
                    // chatroom-specific content becomes a ChatRoomNotificationImp instead of an
                    // attachment.
                    if (wrapper.getMsgType() == MsgTypeEnum.notification) {
                        final NotificationAttachment attachment = (NotificationAttachment) msg.getAttachment();
                        final BaseServiceNotification.NotificationContent content = attachment.getNotificationContent();
                        if (!BaseServiceNotification.NotificationType.CHATROOM.equals(content.getType())) {
                            return;
                        }
                        ChatroomNotification.ChatroomNotificationContent chatroomContent = content.getChatroomNotificationContent();
                        wrapper.setChatRoomNotification(new ChatRoomNotificationImp(chatroomContent));
                    } else {
                        // Messages that are not notifications keep their attachment object as it
                        // is.
                        wrapper.setAttachment(msg.getAttachment());
                    }
                    // A new MsgSetting carries over only the history and route flags; other
                    // settings on the source message are not copied.
                    MsgSetting setting = new MsgSetting();
                    setting.setEnableHistory(msg.getMsgSetting().isEnableHistory());
                    setting.setEnableRoute(msg.getMsgSetting().isEnableRoute());
                    wrapper.setMsgSetting(setting);
                    // Remote ext, timestamp, sender client type and custom info are copied
                    // directly, so the wrapper shares those values with the source message.
                    wrapper.setRemoteExt(msg.getRemoteExt());
                    wrapper.setTimeStamp(msg.getTimestamp());
                    wrapper.setClientType(msg.getSenderClientType());
                    wrapper.setCustomInfo(msg.getCustomInfo());
                    messages.add(wrapper);
                }
                // messages keeps the order in which MsgService returned the entries.
                callback.onSuccess(messages);
            }

            // The MsgService error reaches the caller unchanged.
            private void handleFail(ErrorResult data) {
                callback.onFail(data);
            }
        });
    }

    /**
     * Queries the microphone positions of roomId and returns one MicroInfoImp per wire entry, in
     * reply order.
     */
    @Override
    public void queueMic(long roomId, CallBack<List<MicroInfo>, ErrorResult> callback) {
        ServiceManager.getInstance().send(new ProtobufTask<ChatroomMicroOuterClass.QueryChatroomMicroReq, ChatroomMicroOuterClass.QueryChatroomMicroResp>() {
            @Override
            protected Message.Builder newResponseBuilder() {
                return ChatroomMicroOuterClass.QueryChatroomMicroResp.newBuilder();
            }

            @Override
            protected ChatroomMicroOuterClass.QueryChatroomMicroReq buildRequest() {
                return ChatroomMicroOuterClass.QueryChatroomMicroReq.newBuilder()
                        .setRoomId(roomId)
                        .build();
            }

            @Override
            protected void onResult(int errType, int errCode, ChatroomMicroOuterClass.QueryChatroomMicroResp resp) {
                if (errType != 0) {
                    Log.e(TAG, "errType:%d, errCode:%d", errType, errCode);
                    if (callback != null) {
                        callback.onFail(LinkErrors.linkError(errType, errCode));
                    }
                    return;
                }
                if (!ErrorCodeOuterClass.ErrorCode.SUCCESS.equals(resp.getRet().getErrorCode())) {
                    if (callback != null) {
                        callback.onFail(LinkErrors.fromResponse(resp.getRet()));
                    }
                    return;
                }
                if (callback != null) {
                    List<ChatroomMicroOuterClass.ChatroomMicro> roomMicrosList = resp.getRoomMicrosList();
                    List<MicroInfo> microInfos = new ArrayList<>();
                    for (ChatroomMicroOuterClass.ChatroomMicro microPbInfo : roomMicrosList) {
                        MicroInfo info = new MicroInfoImp(microPbInfo);
                        microInfos.add(info);
                    }
                    callback.onSuccess(microInfos);
                }
            }
        }.setCmdId(1025));
    }

    /**
     * Sending is not a chat room request here: the message and its callback go unchanged to the
     * MsgService found in the business registry.
     */
    @Override
    public void sendMessage(ChatRoomMessage message, CallBack<Void, ErrorResult> callback) {
        com.evveza.im.business.ServiceManager.getService(MsgService.class).sendMessage(message, callback);
    }

    /**
     * Requests position postition in roomId. The request names no user, and success yields null.
     */
    @Override
    public void upMic(long roomId, int postition, CallBack<Void, ErrorResult> callback) {
        ServiceManager.getInstance().send(new ProtobufTask<ChatroomMicroOuterClass.UpChatroomMicroReq, ChatroomMicroOuterClass.UpChatroomMicroResp>() {
            @Override
            protected Message.Builder newResponseBuilder() {
                return ChatroomMicroOuterClass.UpChatroomMicroResp.newBuilder();
            }

            @Override
            protected ChatroomMicroOuterClass.UpChatroomMicroReq buildRequest() {
                return ChatroomMicroOuterClass.UpChatroomMicroReq.newBuilder()
                        .setRoomId(roomId)
                        .setPosition(postition)
                        .build();
            }

            @Override
            protected void onResult(int errType, int errCode, ChatroomMicroOuterClass.UpChatroomMicroResp resp) {
                if (errType != 0) {
                    Log.e(TAG, "errType:%d, errCode:%d", errType, errCode);
                    if (callback != null) {
                        callback.onFail(LinkErrors.linkError(errType, errCode));
                    }
                    return;
                }
                if (!ErrorCodeOuterClass.ErrorCode.SUCCESS.equals(resp.getRet().getErrorCode())) {
                    if (callback != null) {
                        callback.onFail(LinkErrors.fromResponse(resp.getRet()));
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        }.setCmdId(1020));
    }

    /**
     * Changes the position status through editMicroPosition, sending MicroMICStatus.UNDEFINED for
     * the mic status and no ext map. The callback receives the micro list from the reply.
     */
    @Override
    public void updateMicPosition(long roomId, int position, MicroPositionStatus status, CallBack<List<MicroInfo>, ErrorResult> callback) {
        editMicroPosition(roomId, position, status, MicroMICStatus.UNDEFINED, null, callback);
    }

    /**
     * Mirror of updateMicPosition: the mic status is the one set, MicroPositionStatus.UNDEFINED is
     * sent for the position status, and the reply's micro list comes back.
     */
    @Override
    public void updateMicVoice(long roomId, int position, MicroMICStatus status, CallBack<List<MicroInfo>, ErrorResult> callback) {
        editMicroPosition(roomId, position, MicroPositionStatus.UNDEFINED, status, null, callback);
    }

    /**
     * Sends a batch of room field updates; each tag and content pair in param's update map becomes
     * one ChatroomInfoField.
     */
    @Override
    public void updateRoomInfo(ChatRoomUpdateInfo param, CallBack<Void, ErrorResult> callback) {
        ServiceManager.getInstance().send(new ProtobufTask<ChatroomOuterClass.ChatroomUpdateReq, ChatroomOuterClass.ChatroomUpdateResp>() {
            @Override
            protected Message.Builder newResponseBuilder() {
                return ChatroomOuterClass.ChatroomUpdateResp.newBuilder();
            }

            @Override
            protected ChatroomOuterClass.ChatroomUpdateReq buildRequest() {
                List<ChatroomOuterClass.ChatroomInfoField> infoFields = new ArrayList<>();
                // Fields follow the map's iteration order. Each tag value goes through forNumber,
                // so a tag with no wire counterpart yields null and setType throws
                // NullPointerException while the request is built. An empty map still produces a
                // request with only room id, notify flag and notify ext.
                for (Map.Entry<ChatroomUpdateTag, String> tagEntry :
                        param.getUpdateInfo().entrySet()) {
                    ChatroomOuterClass.ChatroomInfoField field = ChatroomOuterClass.ChatroomInfoField.newBuilder()
                            .setType(ChatroomOuterClass.ChatroomUpdateTag.forNumber(tagEntry.getKey().getValue()))
                            .setContent(tagEntry.getValue())
                            .build();
                    infoFields.add(field);
                }
                ChatroomOuterClass.ChatroomUpdateReq.Builder builder = ChatroomOuterClass.ChatroomUpdateReq.newBuilder()
                        .setRoomId(param.getRoomId())
                        .setNeedNotify(param.isNeedNotify());
                if (param.getNotifyExt() != null) {
                    builder.putAllNotifyExt(param.getNotifyExt());
                }
                builder.addAllUpdatedInfo(infoFields);
                return builder.build();
            }

            @Override
            protected void onResult(int errType, int errCode, ChatroomOuterClass.ChatroomUpdateResp resp) {
                if (errType != 0) {
                    Log.e(TAG, "errType:%d, errCode:%d", errType, errCode);
                    if (callback != null) {
                        callback.onFail(LinkErrors.linkError(errType, errCode));
                    }
                    return;
                }
                if (!ErrorCodeOuterClass.ErrorCode.SUCCESS.equals(resp.getRet().getErrorCode())) {
                    if (callback != null) {
                        callback.onFail(LinkErrors.fromResponse(resp.getRet()));
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        }.setCmdId(1011));
    }

    /**
     * Package-private hook that replaces the listener. Passing null stops status reports for any
     * handler that reads the field afterwards.
     */
    void setStatusListener(RoomStatusListener statusListener) {
        this.statusListener = statusListener;
    }

/**
 * Leaves several rooms in one request. Both the success and failure callbacks are typed on
 * ExitChatRoomResult, and on a server failure the reply names the rooms that could not be left.
 */
@Override
public void exitChatRoom(List<Long> roomIds, CallBack<ExitChatRoomResult, ExitChatRoomResult> callback) {
    ServiceManager.getInstance().send(new ProtobufTask<ChatroomOuterClass.BatchExitChatroomReq, ChatroomOuterClass.BatchExitChatroomResp>() {
        @Override
        protected Message.Builder newResponseBuilder() {
            return ChatroomOuterClass.BatchExitChatroomResp.newBuilder();
        }

        @Override
        protected ChatroomOuterClass.BatchExitChatroomReq buildRequest() {
            // The whole roomIds list is copied into the repeated field, so it must be non-null.
            return ChatroomOuterClass.BatchExitChatroomReq.newBuilder()
                    .addAllRoomId(roomIds)
                    .build();
        }

        @Override
        protected void onResult(int errType, int errCode, ChatroomOuterClass.BatchExitChatroomResp resp) {
            // A fresh result object is made per reply. Only the failure paths fill it in; full
            // success passes null to onSuccess.
            ExitChatRoomResult exitChatRoomResult = new ExitChatRoomResult();

            // A link failure carries only the converted error. No fail ids are set and the
            // listener hears nothing, because the reply is not read on this path.
            if (errType != 0) {
                Log.e(TAG, "errType:%d, errCode:%d", errType, errCode);
                if (callback != null) {
                    exitChatRoomResult.setResult(LinkErrors.linkError(errType, errCode));
                    callback.onFail(exitChatRoomResult);
                }
                return;
            }
            if (!ErrorCodeOuterClass.ErrorCode.SUCCESS.equals(resp.getRet().getErrorCode())) {
                if (callback != null) {
                    exitChatRoomResult.setResult(LinkErrors.fromResponse(resp.getRet()));
                    // The server's error room id list is handed to the caller as the fail list.
                    exitChatRoomResult.setFailRoomIds(resp.getErrorRoomIdList());
                    callback.onFail(exitChatRoomResult);
                }
                // The listener is updated even though the call as a whole failed, because a
                // partial failure can still leave some rooms.
                if (statusListener != null) {
                    final List<Long> failRoomIds = resp.getErrorRoomIdList();
                    // rooms missing from the fail list were left successfully
                    for (Long id : roomIds) {
                        // For example, roomIds [5, 7, 9] with error list [7] gives UNDEFINED for 5
                        // and 9 and nothing for 7. Each id is checked against the whole fail list,
                        // so the cost grows with the product of the two list sizes.
                        boolean notIncludeInFailList = true;
                        for (Long failId : failRoomIds) {
                            // equals compares the Long values; == would compare boxed references
                            // and could miss equal ids outside the small cached range.
                            if (id.equals(failId)) {
                                notIncludeInFailList = false;
                                break;
                            }
                        }
                        if (notIncludeInFailList) {
                            statusListener.onStatusChanged(id, ChatRoomStatus.UNDEFINED);
                        }
                    }
                }
                return;
            }
            // Full success: each requested room is reported as UNDEFINED, in the order of roomIds.
            if (callback != null) {
                callback.onSuccess(null);
                if (statusListener != null) {
                    for (Long id :
                            roomIds) {
                        statusListener.onStatusChanged(id, ChatRoomStatus.UNDEFINED);
                    }
                }
            }
        }
    }.setCmdId(1005));
}

    /**
     * Contract for room status changes raised by the enter and exit calls. It is package-private,
     * so a listener is installed through setStatusListener from within the same package.
     */
    interface RoomStatusListener {
        public void onStatusChanged(long roomId, ChatRoomStatus status);
    }

    /**
     * Shared worker for the two mic update calls: it sends both statuses for one position and
     * returns the room's micro list from the reply. positionStatus and microStatus must be
     * non-null because getValue is called on both.
     */
    private void editMicroPosition(long roomId, int position, MicroPositionStatus positionStatus, MicroMICStatus microStatus, Map<String, String> ext, CallBack<List<MicroInfo>, ErrorResult> callback) {
        ServiceManager.getInstance().send(new ProtobufTask<ChatroomMicroOuterClass.EditMicroPositionInfoReq, ChatroomMicroOuterClass.EditMicroPositionInfoRes>() {
            @Override
            protected Message.Builder newResponseBuilder() {
                return ChatroomMicroOuterClass.EditMicroPositionInfoRes.newBuilder();
            }

            @Override
            protected ChatroomMicroOuterClass.EditMicroPositionInfoReq buildRequest() {
                // The statuses go in as raw numbers through the Value setters, so no enum lookup
                // happens and any int value is accepted here.
                ChatroomMicroOuterClass.EditMicroPositionInfoReq.Builder builder = ChatroomMicroOuterClass.EditMicroPositionInfoReq.newBuilder()
                        .setRoomId(roomId)
                        .setPosition(position)
                        .setPositionStatusValue(positionStatus.getValue())
                        .setPositionMicroStatusValue(microStatus.getValue());
                // Both callers in this class pass a null ext, so for them nothing is added to the
                // request.
                if (ext != null) {
                    builder.putAllExt(ext);
                }
                return builder.build();
            }

            @Override
            protected void onResult(int errType, int errCode, ChatroomMicroOuterClass.EditMicroPositionInfoRes resp) {
                if (errType != 0) {
                    Log.e(TAG, "errType:%d, errCode:%d", errType, errCode);
                    if (callback != null) {
                        callback.onFail(LinkErrors.linkError(errType, errCode));
                    }
                    return;
                }
                if (!ErrorCodeOuterClass.ErrorCode.SUCCESS.equals(resp.getRet().getErrorCode())) {
                    if (callback != null) {
                        callback.onFail(LinkErrors.fromResponse(resp.getRet()));
                    }
                    return;
                }
                if (callback != null) {
                    // The reply's micro list is converted the same way as in queueMic, one
                    // MicroInfoImp per entry in reply order.
                    List<ChatroomMicroOuterClass.ChatroomMicro> roomMicrosList = resp.getRoomMicrosList();
                    List<MicroInfo> microInfos = new ArrayList<>();
                    for (ChatroomMicroOuterClass.ChatroomMicro microPbInfo : roomMicrosList) {
                        MicroInfo info = new MicroInfoImp(microPbInfo);
                        microInfos.add(info);
                    }
                    callback.onSuccess(microInfos);
                }
            }
        }.setCmdId(1024));

    }
}
