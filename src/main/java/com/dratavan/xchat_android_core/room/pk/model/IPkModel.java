/*
 * Declares the room PK model contract. Network operations return RxJava Single results, while
 * plain getters answer synchronously from the PK state the implementation holds. Operations cover
 * opening and closing PK mode, creating a PK with a PK mode and vote mode, beginning it, playing
 * again, and joining or leaving the mic queue. The on* methods accept PK data for create, begin
 * and result, a member leaving the room, and closure.
 */
package com.dratavan.xchat_android_core.room.pk.model;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.room.pk.bean.PKMemberInfo;
import com.dratavan.xchat_android_core.room.pk.bean.PKRecordListInfo;
import com.dratavan.xchat_android_core.room.pk.bean.PKRespQueuingMicListInfo;
import com.dratavan.xchat_android_core.room.pk.bean.PKTeamInfo;
import com.dratavan.xchat_android_core.room.pk.bean.RoomPKInvitedUpMicMember;
import com.dratavan.xchat_android_core.room.pk.bean.RoomPkData;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import io.reactivex.Single;

import java.util.List;

public interface IPkModel extends IModel{

    /**
     * 同步邀请PK麦上队列列表
     */
    void syncPkList(UserInfo user, int type);

    /**
     *  得到当前pk模式的用户信息 (PK_MODE_SOLO || PK_MODE_TEAM)
     */
    List<PKMemberInfo> getPkMemberInfoList();

    /**
     * 根据uid得到队伍Id
     */
    int getTeamIdInPKMemberList(String uid);

    /**
     * 邀请用户加入队伍
     */
    Single<String> inviteInTeam(List<RoomPKInvitedUpMicMember> memberList);

    /**
     * 根据teamId查找队伍
     */
    PKTeamInfo findTeamByTeamId(int teamId);

    /**
     * 请求PK麦上队列数据
     */
    Single<PKRespQueuingMicListInfo> loadPKMicQueueList(int page, int pageSize);

    /**
     * 请求PK麦上队列人数
     */
    Single<String> loadPKMicQueueSize(long roomId);

    /**
     * 关闭PK模式
     */
    Single<String> closePKMode();

    /**
     * 开启PK模式
     */
    Single<String> openPKMode();

    /**
     * 再来一局
     */
    Single<String> toPKAgain();

    /**
     * 开始PK
     */
    Single<String> beginPK();

    /**
     * Fetches PK data by numeric room id, while loadPKDataById keys on the String pkId held in
     * RoomPkData.
     */
    Single<RoomPkData> loadPKDataByRoomId(long roomId);

    Single<RoomPkData> loadPKDataById(String pkId);

    /**
     * @param voteMode VOTE_MODE_GIFT
     *                 VOTE_MODE_PERSON
     */
    Single<PKRespQueuingMicListInfo> joinPKMicQueue(int voteMode);

    /**
     * Takes no vote mode, unlike joinPKMicQueue, but returns the same queue list type.
     */
    Single<PKRespQueuingMicListInfo> leavePKMicQueue();


    /**
     * Returns the held PK data directly as a plain value, not as a Single.
     */
    RoomPkData getCurPkInfo();

    /**
     * Answers as a plain boolean, with no Single and so no asynchronous call.
     */
    boolean isFighting();


    /**
     * Takes the uid as a long, while getTeamIdInPKMemberList takes a uid as a String.
     */
    void onTeamMemberExitRoom(long uid);

    /**
     * The create, begin and result handlers each receive a full RoomPkData.
     */
    void onReceivePKCreate(RoomPkData roomPkData);

    void onReceivePKBegin(RoomPkData roomPkData);

    /**
     * Takes no arguments, unlike the other on* handlers.
     */
    void onClosePk();

    void onReceivePKResult(RoomPkData resultRoomDTO);

    /**
     * Pages through one user's PK records, using the same page and pageSize parameters as
     * loadPKMicQueueList.
     */
    Single<PKRecordListInfo> loadPKRecordList(long userId, int page, int pageSize);

    /**
     * 创建PK
     *
     * @param pkMode    {@link RoomPkData#PK_MODE_SOLO}, {@link RoomPkData#PK_MODE_TEAM}
     * @param voteMode  {@link RoomPkData#VOTE_MODE_GIFT}, {@link RoomPkData#VOTE_MODE_PERSON}
     * @param roomId    房间id
     * @return {@link Single}
     */
    Single<String> createPK(int pkMode, int voteMode, long roomId, List<UserInfo> randomUserList, List<UserInfo> members);


}
