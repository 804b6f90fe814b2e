/*
 * Declares the chat-room API: entering and leaving rooms, looking up members and room info,
 * sending messages, paging message history, and managing mic seats, mutes, kicks, the blacklist
 * and room configuration. No method returns a value. Results come back through a CallBack typed
 * with a result type and an error type, and that error type is ErrorResult everywhere except the
 * batch exit. History queries page from a start time with a per-page limit. The Ex variants add a
 * QueryDirection, and the ExType variant also filters by a list of MsgTypeEnum. Rooms are
 * identified by long ids throughout.
 */
package com.evveza.im.business.chatroom;

import com.evveza.im.business.CallBack;
import com.evveza.im.business.ErrorResult;
import com.evveza.im.business.Service;
import com.evveza.im.business.chatroom.constant.ChatRoomMemberType;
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
import com.evveza.im.business.message.constant.MsgTypeEnum;
import com.evveza.im.business.message.constant.QueryDirection;

import java.util.List;

/**
 * Extends Service, so an implementation is fetched from ServiceManager.
 * ChatRoomServiceObserverImpl casts the registered instance to ChatRoomServiceImp to attach its
 * room status listener, so that implementation must be the one registered.
 */
public interface ChatRoomService extends Service {

    /**
     * 多人聊天，房间成员进入房间
     */
    void enterChatRoom(EnterChatRoomData data, CallBack<EnterChatRoomResultData, ErrorResult> callBack);

    /**
     * 多人聊天，房间成员进入房间
     */
    void enterChatRoomEx(EnterChatRoomData data, CallBack<EnterChatRoomResultData, ErrorResult> callBack, int force);

    /**
     * 多人聊天，房间成员离开房间
     *
     * @param roomId   房间ID
     */
    void exitChatRoom(long roomId, CallBack<String, ErrorResult> callBack);

    /**
     * Batch form of leaving rooms. It takes a list of room ids and, unlike the single-room
     * overload, uses ExitChatRoomResult for both callback types, so the error side carries the
     * same result type as the success side.
     */
    void exitChatRoom(List<Long> roomIds, CallBack<ExitChatRoomResult, ExitChatRoomResult> callBack);

    /**
     * 查询多人聊天房间成员
     *
     * @param roomId   房间ID
     */
    void fetchRoomMembersByIds(long roomId, List<Long> ids, FetchSortType sortType,
                               CallBack<List<ChatRoomMemberWrapper>, ErrorResult> callBack);

    /**
     * 根据关键字查找房间成员
     *
     * @param roomId   房间ID
     */
    void fetchRoomMembersByKeyword(long roomId, String keyword, int limit, FetchSortType sortType,
                                   CallBack<List<ChatRoomMemberWrapper>, ErrorResult> callBack);

    /**
     * 根据角色查找房间成员
     *
     * @param roomId   房间ID
     */
    void fetchRoomMembersByRole(long roomId, int need, long minId, int limit, boolean onlyOn, boolean eventMute,
                                FetchSortType sortType, CallBack<List<ChatRoomMemberWrapper>, ErrorResult> callBack);

    /**
     * 根据类型查找房间成员
     *
     * @param roomId     房间ID
     * @param memberType 成员类型
     */
    void fetchRoomMembersByType(long roomId, ChatRoomMemberType memberType, long minId, int limit, boolean onlyOn, FetchSortType sortType,
                                CallBack<List<ChatRoomMemberWrapper>, ErrorResult> callBack);

    /**
     * 获取聊天室信息
     */
    void fetchRoomInfo(long roomId, CallBack<ChatRoomInfo, ErrorResult> callBack);

    /**
     * 加入或离开黑名单
     */
    void markChatRoomBlack(ChatRoomMemberOption objm, CallBack<Void, ErrorResult> callBack);

    /**
     * 更新麦上位置状态
     */
    void updateMicPosition(long roomId, int micPosition, MicroPositionStatus micStatus, CallBack<List<MicroInfo>, ErrorResult> callBack);

    // 更新麦位语音状态
    void updateMicVoice(long roomId, int micPosition, MicroMICStatus microMICStatus, CallBack<List<MicroInfo>, ErrorResult> callBack);

    /**
     * 发送聊天室消息
     *
     * @param message  消息
     */
    void sendMessage(ChatRoomMessage message, CallBack<Void, ErrorResult> callBack);

    /**
     * 分页查询历史消息
     * @param roomId     聊天室ID
     * @param time       起始时间
     * @param limit      每页限制条数
     * @param callBack   查询结果回调
     */
    void pullMessageHistory(long roomId, long time, int limit, CallBack<List<ChatRoomMessage>, ErrorResult> callBack);

    /**
     * 分页查询历史消息，可指定时间往前或往后分页查询
     * @param roomId     聊天室ID
     * @param time       往前或往后查询的起始时间
     * @param limit      每页限制条数
     * @param direction  查询的时间方向
     * @param callBack   查询结果回调
     */
    void pullMessageHistoryEx(long roomId, long time, int limit, QueryDirection direction, CallBack<List<ChatRoomMessage>, ErrorResult> callBack);

    /**
     * 分页查询历史消息，可指定时间往前或往后分页查询，并且消息类型过滤
     * @param roomId     聊天室ID
     * @param time       往前或往后查询的起始时间
     * @param limit      每页限制条数
     * @param direction  查询的时间方向
     * @param types      消息类型过滤
     * @param callBack   查询结果回调
     */
    void pullMessageHistoryExType(long roomId, long time, int limit, QueryDirection direction,
                                  List<MsgTypeEnum> types, CallBack<List<ChatRoomMessage>, ErrorResult> callBack);

    // 上麦
    void upMic(long roomId, int onMicPostion, CallBack<Void, ErrorResult> callBack);

    // 下麦
    void downMic(long roomId, int downMicPositon, CallBack<Void, ErrorResult> callBack);

    // 将人踢下麦
    void kickChatRoomMic(long roomId, long uid, int downMed, CallBack<Void, ErrorResult> callBack);

    // 禁言
    void markChatRoomMuted(ChatRoomMemberOption option, long stats, CallBack<Void, ErrorResult> callBack);

    // 踢人
    void kickMember(ChatRoomMemberOption option, long stats, CallBack<Void, ErrorResult> callBack);

    //邀请上麦
    void inviteUpMic(long roomId, long uid, int index, CallBack<Void, ErrorResult> callBack);

    /**
     * 麦位信息
     *
     * @param roomId   房间ID
     */
    void queueMic(long roomId, CallBack<List<MicroInfo>, ErrorResult> callBack);

    // 更新房间配置信息
    void updateRoomInfo(ChatRoomUpdateInfo info, CallBack<Void, ErrorResult> callBack);
}
