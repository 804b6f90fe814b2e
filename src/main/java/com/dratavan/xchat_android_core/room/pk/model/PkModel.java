/*
 * Keeps the client-side state of a room PK contest and wraps the PK server endpoints. One shared
 * instance holds the current RoomPkData, a list of uid-to-team entries and a per-team map of which
 * senders gave to which receivers. Server replies and the on* callbacks write to these fields.
 * While the PK status is 2, gift and magic events from the chat room stream are scored locally
 * onto the teams, and each change is posted as a PKDataUpdateEvent. A CountDownTimer fed from
 * curPkInfo's remaining seconds posts tick and finish events. Five seconds after finishing, it
 * fetches the result if the status is still 2.
 */
package com.dratavan.xchat_android_core.room.pk.model;

import android.os.CountDownTimer;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.evveza.im.business.chatroom.ChatRoomMessageBuilder;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftMultiReceiverInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiver;
import com.dratavan.xchat_android_core.gift.bean.MultiGiftReceiveInfo;
import com.dratavan.xchat_android_core.magic.MagicModel;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.dratavan.xchat_android_core.magic.bean.MultiMagicReceivedInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.pk.attachment.RoomPkAttachment;
import com.dratavan.xchat_android_core.room.pk.bean.PKMemberInfo;
import com.dratavan.xchat_android_core.room.pk.bean.PKRecordListInfo;
import com.dratavan.xchat_android_core.room.pk.bean.PKRespQueuingMicListInfo;
import com.dratavan.xchat_android_core.room.pk.bean.PKTeamInfo;
import com.dratavan.xchat_android_core.room.pk.bean.PKTeamMember;
import com.dratavan.xchat_android_core.room.pk.bean.RoomPKInvitedUpMicMember;
import com.dratavan.xchat_android_core.room.pk.bean.RoomPkData;
import com.dratavan.xchat_android_core.room.pk.bean.request.CreatePKMember;
import com.dratavan.xchat_android_core.room.pk.bean.response.RespPKData;
import com.dratavan.xchat_android_core.room.pk.event.PKDataUpdateEvent;
import com.dratavan.xchat_android_core.room.pk.event.PKTimeFinishEvent;
import com.dratavan.xchat_android_core.room.pk.event.PKTimeTickEvent;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Reached only through get(). The private constructor subscribes to the chat room event stream, so
 * the scoring listener is set up once and lives as long as the instance.
 */
public class PkModel extends BaseModel implements IPkModel {

    public static final int TEAM_MAX_SIZE = 4;//每队最多四人
    public static final int PK_MODE_TEAM = 1;//队战
    public static final int PK_MODE_PERSONAL = 2;//个战
    /**
     * Compared with curPkInfo.getVoteMode() in the event listener. Mode 1 adds count times price
     * to the receiver's team. Mode 2 scores distinct sender-receiver pairs per team.
     */
    public static final int PK_VOTE_MODE_GIFT_VALUE = 1;//礼物价值
    public static final int PK_VOTE_MODE_PEOPLE_COUNT = 2;//人数

    /**
     * Volatile, so the double-checked locking in get() never hands out a partly built instance.
     */
    private volatile static IPkModel instance;
    /**
     * Maps team id to receiver uid to the set of sender uids who gave to that receiver. Only vote
     * mode 2 reads it. It is cleared on create, result and close. It is replaced wholesale by the
     * server's sendGiftUids when a PK in status 2 is loaded by room.
     */
    private Map<Integer, Map<Long, Set<Long>>> mapHashMap = new HashMap<>();

    /**
     * Holds the uid-to-team entries for the current PK. Team lookups scan it linearly, the first
     * match wins, and team 0 means not on a team. It is rebuilt in setCurPkInfo, merged in
     * createPK and edited by syncPkList. getPkMemberInfoList returns the live list itself.
     */
    private List<PKMemberInfo> pkMemberInfoList = new ArrayList<>();

    /**
     * Null when no PK is known. createPK, onReceivePKBegin, onReceivePKResult and loadPKDataById
     * assign it directly, so those paths do not rebuild pkMemberInfoList the way setCurPkInfo
     * does.
     */
    private volatile RoomPkData curPkInfo;
    /**
     * At most one timer is tracked. startPKCountDownTime and onReceivePKCreate cancel the old one
     * before replacing or clearing this field.
     */
    private CountDownTimer countDownTimer;

    public static IPkModel get() {
        if (instance == null) {
            synchronized (PkModel.class) {
                if (instance == null) {
                    instance = new PkModel();
                }
            }
        }
        return instance;
    }

    /**
     * The filter is evaluated per event, so scoring only happens while a PK exists with status 2,
     * and only for the five event codes handled below.
     */
    private PkModel() {
        //监听聊天室事件
        IMNetEaseManager.get().getChatRoomEventObservable()
                .filter((Predicate<RoomEvent>) roomEvent ->
                        curPkInfo != null && curPkInfo.getPkStatus() == 2 && (34 == roomEvent.getEvent() ||
                                35 == roomEvent.getEvent() ||
                                53 == roomEvent.getEvent() ||
                                39 == roomEvent.getEvent() ||
                                40 == roomEvent.getEvent()))
                .subscribe(roomEvent -> {
                    // Each case looks up the receiver's team in pkMemberInfoList. Receivers that
                    // are not listed, or are listed with team 0, are skipped, so gifts to
                    // non-members never change a score.
                    switch (roomEvent.getEvent()) {
                        case 34:
                            GiftReceiveInfo giftReceiveInfo = roomEvent.getGiftReceiveInfo();
                            if (giftReceiveInfo != null) {
                                // Only gifts with consumeType 1 count, in either vote mode.
                                if (isGoldGift(giftReceiveInfo.getGift())) {
                                    int team = getTeamIdInPKMemberList(String.valueOf(giftReceiveInfo.getTargetUid()));
                                    if (team != 0) {
                                        if (curPkInfo.getVoteMode() == PK_VOTE_MODE_GIFT_VALUE) {
                                            // The score grows by count times gold price as int
                                            // arithmetic. For example, 3 gifts priced 10 add 30 to
                                            // the receiver's team.
                                            addTeamScoreByGiftValue(team, giftReceiveInfo.getGiftNum() * giftReceiveInfo.getGift().getGoldPrice());
                                        } else if (curPkInfo.getVoteMode() == PK_VOTE_MODE_PEOPLE_COUNT) {
                                            // Records the sender against the receiver. Repeat
                                            // gifts from the same sender to the same receiver
                                            // leave the mode-2 score unchanged.
                                            addTeamScoreByPeopleCount(team, giftReceiveInfo.getUid(), giftReceiveInfo.getTargetUid());
                                        }
                                    }
                                }
                            }
                            break;
                        case 35:
                            MultiGiftReceiveInfo multiGiftReceiveInfo = roomEvent.getMultiGiftReceiveInfo();
                            if (multiGiftReceiveInfo != null) {
                                if (isGoldGift(multiGiftReceiveInfo.getGift())) {
                                    // Each target is scored on its own. A gift sent to two members
                                    // of the same team adds the full count times price to that
                                    // team twice.
                                    for (Long uid : multiGiftReceiveInfo.getTargetUids()) {
                                        int team = getTeamIdInPKMemberList(String.valueOf(uid));
                                        if (team != 0) {
                                            if (curPkInfo.getVoteMode() == PK_VOTE_MODE_GIFT_VALUE) {
                                                addTeamScoreByGiftValue(team, multiGiftReceiveInfo.getGiftNum() * multiGiftReceiveInfo.getGift().getGoldPrice());
                                            } else if (curPkInfo.getVoteMode() == PK_VOTE_MODE_PEOPLE_COUNT) {
                                                addTeamScoreByPeopleCount(team, multiGiftReceiveInfo.getUid(), uid);
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        case 53:
                            GiftMultiReceiverInfo giftMultiReceiverInfo = roomEvent.getGiftMultiReceiverInfo();
                            if (giftMultiReceiverInfo != null) {
                                if (isGoldGift(giftMultiReceiverInfo.getGift())) {
                                    // As with the multi-target gift, each receiver on a team adds
                                    // the full gift count times price.
                                    for (GiftReceiver giftReceiver : giftMultiReceiverInfo.getTargetUsers()) {
                                        int team = getTeamIdInPKMemberList(String.valueOf(giftReceiver.getUid()));
                                        if (team != 0) {
                                            if (curPkInfo.getVoteMode() == PK_VOTE_MODE_GIFT_VALUE) {
                                                addTeamScoreByGiftValue(team, giftMultiReceiverInfo.getGiftNum() * giftMultiReceiverInfo.getGift().getGoldPrice());
                                            } else if (curPkInfo.getVoteMode() == PK_VOTE_MODE_PEOPLE_COUNT) {
                                                addTeamScoreByPeopleCount(team, giftMultiReceiverInfo.getUid(), giftReceiver.getUid());
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        case 39:
                            MagicReceivedInfo magicReceivedInfo = roomEvent.getMagicReceivedInfo();
                            // Magic has no consumeType gate. In mode 1 the price comes from
                            // MagicModel's catalogue by magic id. If the id is not found, nothing
                            // is added in mode 1, but mode 2 still records the sender.
                            int team = getTeamIdInPKMemberList(String.valueOf(magicReceivedInfo.getTargetUid()));
                            if (team != 0) {
                                if (curPkInfo.getVoteMode() == PK_VOTE_MODE_GIFT_VALUE) {
                                    MagicInfo magicInfo = MagicModel.get().getMagicInfo(magicReceivedInfo.getMagicId());
                                    if (magicInfo != null) {
                                        // The product of number and price is narrowed to int by
                                        // the cast before it is added.
                                        addTeamScoreByGiftValue(team, (int) (magicReceivedInfo.getNumber() * magicInfo.getPrice()));
                                    }
                                } else if (curPkInfo.getVoteMode() == PK_VOTE_MODE_PEOPLE_COUNT) {
                                    addTeamScoreByPeopleCount(team, magicReceivedInfo.getUid(), magicReceivedInfo.getTargetUid());
                                }
                            }
                            break;
                        case 40:
                            MultiMagicReceivedInfo multiMagicReceivedInfo = roomEvent.getMultiMagicReceivedInfo();
                            // Like the multi-gift case, every target on a team receives the full
                            // number times price for that team.
                            for (Long uid : multiMagicReceivedInfo.getTargetUids()) {
                                int team1 = getTeamIdInPKMemberList(String.valueOf(uid));
                                if (team1 != 0) {
                                    if (curPkInfo.getVoteMode() == PK_VOTE_MODE_GIFT_VALUE) {
                                        MagicInfo magicInfo = MagicModel.get().getMagicInfo(multiMagicReceivedInfo.getMagicId());
                                        if (magicInfo != null) {
                                            addTeamScoreByGiftValue(team1, (int) (multiMagicReceivedInfo.getNumber() * magicInfo.getPrice()));
                                        }
                                    } else if (curPkInfo.getVoteMode() == PK_VOTE_MODE_PEOPLE_COUNT) {
                                        addTeamScoreByPeopleCount(team1, multiMagicReceivedInfo.getUid(), uid);
                                    }
                                }
                            }
                    }

                })
        ;
    }

    /**
     * A null gift or any consumeType other than 1 scores nothing.
     */
    private boolean isGoldGift(GiftInfo gift) {
        return gift != null && gift.getConsumeType() == 1;
    }

    /**
     * The mode-2 score is recomputed from scratch, not incremented. It is the count of distinct
     * (receiver, sender) pairs stored for the team. Example: A and B send to X, and A sends to Y.
     * That gives {A,B} and {A}, so the score is 3. A sending to X again keeps it at 3.
     */
    private void addTeamScoreByPeopleCount(int team, long senderUid, long acceptUid) {
        PKTeamInfo PKTeamInfo = findTeamByTeamId(team);
        if (PKTeamInfo == null) {
            return;
        }
        // Pairs are filed only under the receiver's current team. If it differs from the passed
        // team, the method returns without recording or scoring.
        int acceptTeam = getTeamIdInPKMemberList(String.valueOf(acceptUid));
        if (team != acceptTeam) {
            return;
        }

        Map<Long, Set<Long>> uidSetMap = mapHashMap.get(team);
        if (uidSetMap == null) {
            uidSetMap = new HashMap<>();
            mapHashMap.put(team, uidSetMap);
        }

        // Set semantics count a sender once per receiver. One sender giving to two receivers on
        // the same team still counts twice.
        Set<Long> sendUidSet = uidSetMap.get(acceptUid);
        if (sendUidSet == null) {
            sendUidSet = new HashSet<>();
            uidSetMap.put(acceptUid, sendUidSet);
        }
        sendUidSet.add(senderUid);
        long totalSize = 0;
        for (Map.Entry<Long, Set<Long>> entry : uidSetMap.entrySet()) {
            totalSize += entry.getValue().size();
        }
        // Overwrites the team's score, whatever it held before, with the local pair count.
        PKTeamInfo.setScore(totalSize);
        EventBus.getDefault().post(new PKDataUpdateEvent());
    }

    /**
     * Adds to the team's existing score, so a value that came with curPkInfo from the server keeps
     * growing as events arrive. Nothing happens if curPkInfo has no team with this id.
     */
    private void addTeamScoreByGiftValue(int team, int addValue) {
        PKTeamInfo pkTeamInfo = findTeamByTeamId(team);
        if (pkTeamInfo == null) {
            return;
        }
        pkTeamInfo.setScore(pkTeamInfo.getScore() + addValue);
        EventBus.getDefault().post(new PKDataUpdateEvent());
    }

    @Override
    public PKTeamInfo findTeamByTeamId(int team) {
        // Returns null when there is no PK or no team list. Otherwise it returns the first team
        // whose id matches, or null if none does.
        if (curPkInfo == null || curPkInfo.getTeams() == null) {
            return null;
        }
        for (PKTeamInfo pkTeamInfo : curPkInfo.getTeams()) {
            if (team == pkTeamInfo.getTeam()) {
                return pkTeamInfo;
            }
        }
        return null;
    }

    /**
     * Replaces the PK and rebuilds pkMemberInfoList from the source that fits its status. For
     * status 1 it uses the seats currently on mic. For status 2 it uses the server's team lists
     * and then starts the countdown. Any other status keeps the old member list untouched.
     */
    private void setCurPkInfo(RoomPkData curPkInfo) {
        this.curPkInfo = curPkInfo;
        //如果是PK开启滴时候队伍按照麦上的来
        if (curPkInfo.getPkStatus() == 1) {
            pkMemberInfoList.clear();
            // Seats are visited in SparseArray key order. Only occupied seats with a positive
            // groupType become members, so seated users at groupType 0 are left out.
            SparseArray<RoomQueueInfo> mMicQueueMemberMap = AvRoomDataManager.get().mMicQueueMemberMap;
            for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
                RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.get(mMicQueueMemberMap.keyAt(i));
                if (roomQueueInfo.groupType > 0 && roomQueueInfo.mChatRoomMember != null) {
                    PKMemberInfo pkMemberInfo = new PKMemberInfo();
                    pkMemberInfo.setTeamId(roomQueueInfo.groupType);

                    // A fresh UserInfo is built from the seat's chat room member. It carries only
                    // uid, nick, avatar, gender and the team.
                    UserInfo userInfo = new UserInfo();
                    userInfo.setGroupType(roomQueueInfo.groupType);
                    userInfo.setUid(roomQueueInfo.mChatRoomMember.getUserId());
                    userInfo.setNick(roomQueueInfo.mChatRoomMember.getNick());
                    userInfo.setAvatar(roomQueueInfo.mChatRoomMember.getAvatar());
                    userInfo.setGender(roomQueueInfo.gender);
                    pkMemberInfo.setUserInfo(userInfo);

                    pkMemberInfoList.add(pkMemberInfo);
                }
            }
        } else if (curPkInfo.getPkStatus() == 2) {
            pkMemberInfoList.clear();
            for (PKTeamInfo PKTeamInfo : curPkInfo.getTeams()) {
                for (PKTeamMember PKTeamUserInfo : PKTeamInfo.getTeamMembers()) {
                    PKMemberInfo pkMemberInfo = new PKMemberInfo();
                    pkMemberInfo.setTeamId(PKTeamInfo.getTeam());

                    UserInfo userInfo = new UserInfo();
                    userInfo.setGroupType(PKTeamInfo.getTeam());
                    // Member uids arrive as strings and are parsed with Long.parseLong, which
                    // throws NumberFormatException for non-numeric text.
                    userInfo.setUid(Long.parseLong(PKTeamUserInfo.getUid()));
                    userInfo.setNick(PKTeamUserInfo.getNick());
                    userInfo.setAvatar(PKTeamUserInfo.getAvatar());
                    userInfo.setGender(PKTeamUserInfo.getGender());
                    pkMemberInfo.setUserInfo(userInfo);

                    pkMemberInfoList.add(pkMemberInfo);
                }
            }
            // The countdown starts from curPkInfo's remaining seconds. loadPKDataByRoomId sets
            // these before calling here, and onReceivePKCreate sets them to the full duration.
            startPKCountDownTime();
        }
    }

    @Override
    public RoomPkData getCurPkInfo() {
        return curPkInfo;
    }

    @Override
    public boolean isFighting() {
        // True only for status 2, the same status the event filter and onTeamMemberExitRoom test.
        return curPkInfo != null && curPkInfo.getPkStatus() == 2;
    }

    @Override
    public List<PKMemberInfo> getPkMemberInfoList() {
        // Returns the live list, not a copy. Changes by callers are seen by scoring and by
        // beginPK.
        return pkMemberInfoList;
    }

    /**
     * Entries already on this team, and entries of any team whose uid is in userInfoList, are
     * touched. Entries on this team absent from userInfoList get team 0 and stay in the list, so
     * the invite message carries groupType 0 for them. Those present are removed here and appended
     * again below, so no uid is listed twice. The passed UserInfo objects are changed: their
     * groupType is set to team.
     */
    private void mergeJoinPKUseList(List<UserInfo> userInfoList, int team) {
        Iterator<PKMemberInfo> iterator = pkMemberInfoList.iterator();
        while (iterator.hasNext()) {
            PKMemberInfo pkMemberInfo = iterator.next();
            UserInfo uInforInTeam = findUserInfoInTeam(pkMemberInfo.getUserInfo().getUid(), userInfoList);
            if (pkMemberInfo.getTeamId() != team && uInforInTeam == null) {
                continue;
            }
            if (uInforInTeam == null) {
                //要剔除
                pkMemberInfo.setTeamId(0);
            } else {
                iterator.remove();
            }

        }
        // New entries are appended after any untouched entries, in the caller's order. This order
        // is what isPKReadyToBegin's run count sees.
        for (int j = 0; j < userInfoList.size(); j++) {
            PKMemberInfo pkMemberInfo = new PKMemberInfo();
            pkMemberInfo.setTeamId(team);
            userInfoList.get(j).setGroupType(team);
            pkMemberInfo.setUserInfo(userInfoList.get(j));
            pkMemberInfoList.add(pkMemberInfo);
        }
    }

    /**
     * Returns the first UserInfo with a matching uid, or null. Later duplicates in the list are
     * never returned.
     */
    private UserInfo findUserInfoInTeam(long uid, List<UserInfo> userInfoList) {
        for (UserInfo userInfo : userInfoList) {
            if (uid == userInfo.getUid()) {
                return userInfo;
            }
        }
        return null;
    }


    @Override
    public Single<String> openPKMode() {
        // Both guards return an error Single without making a network call. The same two checks
        // open most of the calls below.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return Single.error(new Throwable("没有房间信息"));
        }
        if (AuthModel.get().getCurrentUid() == 0) {
            return Single.error(new Throwable("无当前登录账户uid"));
        }
        return RxNet.create(Api.class)
                .openPKMode(AvRoomDataManager.get().mCurrentRoomInfo.getUid(), AuthModel.get().getCurrentUid())
                .flatMap((Function<ServiceResult, SingleSource<String>>) serviceResult -> {
                    // On failure the server's message becomes the error text. Success leaves local
                    // PK state untouched, unlike closePKMode.
                    if (serviceResult.isSuccess()) {//请求成功
                        return Single.just("开启pk模式成功");
                    } else {
                        return Single.error(new Throwable(serviceResult.getMessage()));
                    }
                })
                .compose(RxHelper.<String>handleSchedulers());
    }

    @Override
    public Single<String> closePKMode() {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return Single.error(new Throwable("没有房间信息"));
        }
        if (AuthModel.get().getCurrentUid() == 0) {
            return Single.error(new Throwable("无当前登录账户uid"));
        }
        return RxNet.create(Api.class)
                .closePKMode(AvRoomDataManager.get().mCurrentRoomInfo.getUid(), AuthModel.get().getCurrentUid())
                .flatMap((Function<ServiceResult, SingleSource<String>>) serviceResult -> {
                    if (serviceResult.isSuccess()) {//请求成功
                        // onClosePk runs on the main thread only after the server confirms. A
                        // failed close leaves the local PK, members and pair map in place.
                        return Single.just("关闭pk模式成功")
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnSuccess(s -> onClosePk());
                    } else {
                        return Single.error(new Throwable(serviceResult.getMessage()));
                    }
                })
                .compose(RxHelper.<String>handleSchedulers());
    }

    @Override
    public Single<PKRespQueuingMicListInfo> joinPKMicQueue(int operType) {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return Single.error(new Throwable("没有房间信息"));
        }
        if (AuthModel.get().getCurrentUid() == 0) {
            return Single.error(new Throwable("无当前登录账户uid"));
        }
        // operType is sent as the groupType form field. The reply is unwrapped by
        // RxHelper.handleBeanData rather than by an explicit isSuccess check.
        return RxNet.create(Api.class)
                .joinPK(AvRoomDataManager.get().mCurrentRoomInfo.getUid(), AuthModel.get().getCurrentUid(), operType)
                .compose(RxHelper.<PKRespQueuingMicListInfo>handleBeanData())
                .compose(RxHelper.<PKRespQueuingMicListInfo>handleSchedulers());
    }

    @Override
    public Single<PKRespQueuingMicListInfo> leavePKMicQueue() {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return Single.error(new Throwable("没有房间信息"));
        }
        if (AuthModel.get().getCurrentUid() == 0) {
            return Single.error(new Throwable("无当前登录账户uid"));
        }
        return RxNet.create(Api.class)
                .leavePK(AvRoomDataManager.get().mCurrentRoomInfo.getUid(), AuthModel.get().getCurrentUid())
                .compose(RxHelper.<PKRespQueuingMicListInfo>handleBeanData())
                .compose(RxHelper.<PKRespQueuingMicListInfo>handleSchedulers());
    }

    @Override
    public Single<String> loadPKMicQueueSize(long roomUid) {
        // Takes the room uid as an argument and has no room or login guard. The size comes back as
        // a String.
        return RxNet.create(Api.class)
                .loadPKMicQueueSize(roomUid)
                .compose(RxHelper.<String>handleBeanData())
                .compose(RxHelper.<String>handleSchedulers());
    }

    @Override
    public Single<PKRespQueuingMicListInfo> loadPKMicQueueList(int page, int pageSize) {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return Single.error(new Throwable("没有房间信息"));
        }
        if (AuthModel.get().getCurrentUid() == 0) {
            return Single.error(new Throwable("无当前登录账户uid"));
        }
        return RxNet.create(Api.class)
                .loadPKMicQueueList(AvRoomDataManager.get().mCurrentRoomInfo.getUid(), AuthModel.get().getCurrentUid(), page, pageSize)
                .flatMap((Function<ServiceResult<PKRespQueuingMicListInfo>, SingleSource<PKRespQueuingMicListInfo>>) serviceResult -> {
                    if (serviceResult.isSuccess()) {//请求成功
                        // A successful reply without data becomes an error, so subscribers never
                        // receive a null list.
                        if (serviceResult.getData() == null) {
                            return Single.error(new Throwable("无数据"));
                        }
                        return Single.just(serviceResult.getData());
                    } else {
                        return Single.error(new Throwable(serviceResult.getMessage()));
                    }
                })
                .compose(RxHelper.<PKRespQueuingMicListInfo>handleSchedulers());
    }

    @Override
    public Single<PKRecordListInfo> loadPKRecordList(long roomUid, int page, int pageSize) {
        // Takes the room uid as an argument, so there is no current-room guard. Successful data is
        // passed to Single.just as it arrives.
        return RxNet.create(Api.class)
                .loadPKRecordList(roomUid, page, pageSize)
                .flatMap((Function<ServiceResult<PKRecordListInfo>, SingleSource<PKRecordListInfo>>) serviceResult -> {
                    if (serviceResult.isSuccess()) {//请求成功
                        return Single.just(serviceResult.getData());
                    } else {
                        return Single.error(new Throwable(serviceResult.getMessage()));
                    }
                })
                .compose(RxHelper.<PKRecordListInfo>handleSchedulers());
    }

    @Override
    public Single<String> createPK(int pkMode, int voteMode, long duration, List<UserInfo> redUserInfoList, List<UserInfo> blueUserInfoList) {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return Single.error(new Throwable("没有房间信息"));
        }
        if (AuthModel.get().getCurrentUid() == 0) {
            return Single.error(new Throwable("无当前登录账户uid"));
        }
        // Creates the PK on the server. On success it resets the pair map, stores the returned PK,
        // merges both chosen lists into pkMemberInfoList and broadcasts the whole list as an
        // invite message.
        return RxNet.create(Api.class)
                .createPK(AvRoomDataManager.get().mCurrentRoomInfo.getUid(), AuthModel.get().getCurrentUid(), pkMode, voteMode, duration)
                .compose(RxHelper.handleSchedulers())
                .flatMap(new Function<ServiceResult<RoomPkData>, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult<RoomPkData> serviceResult) throws Exception {
                        if (serviceResult.isSuccess()) {//请求成功
                            mapHashMap.clear();
                            curPkInfo = serviceResult.getData();
                            // Remaining time starts at the full duration. setCurPkInfo is not
                            // called, so only the merges below change the member list, and no
                            // countdown starts here.
                            curPkInfo.setCurPkTimeUntilEnd(curPkInfo.getDuration());

                            // Red members become team 2 and blue members become team 1. Each
                            // call sets its own team's unlisted entries to 0 and drops any entry
                            // whose uid it lists, so a uid on both lists ends up on blue.
                            mergeJoinPKUseList(redUserInfoList, 2);
                            mergeJoinPKUseList(blueUserInfoList, 1);

                            // Every entry is sent, including those just set to team 0. Each
                            // entry's mic position is found by scanning all seats. An unseated
                            // member keeps RoomPKInvitedUpMicMember's default position. A uid
                            // found in two seats takes the last one in key order.
                            List<RoomPKInvitedUpMicMember> roomPKInvitedUpMicMemberList = new ArrayList<>();
                            for (PKMemberInfo pkMemberInfo : pkMemberInfoList) {
                                RoomPKInvitedUpMicMember roomPKInvitedUpMicMember = new RoomPKInvitedUpMicMember();
                                roomPKInvitedUpMicMember.setGroupType(pkMemberInfo.getTeamId());
                                roomPKInvitedUpMicMember.setUid(String.valueOf(pkMemberInfo.getUserInfo().getUid()));
                                roomPKInvitedUpMicMember.setNick(pkMemberInfo.getUserInfo().getNick());

                                SparseArray<RoomQueueInfo> mMicQueueMemberMap = AvRoomDataManager.get().mMicQueueMemberMap;
                                for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
                                    int position = mMicQueueMemberMap.keyAt(i);
                                    RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.get(position);
                                    if (roomQueueInfo.mChatRoomMember != null && roomQueueInfo.mChatRoomMember.getUserId() == pkMemberInfo.getUserInfo().getUid()) {
                                        roomPKInvitedUpMicMember.setPosition(position);
                                    }
                                }
                                roomPKInvitedUpMicMemberList.add(roomPKInvitedUpMicMember);
                            }
                            // The invite runs on its own subscription and is not part of the
                            // returned Single. createPK's success does not wait for it, and a send
                            // error only shows a toast.
                            inviteInTeam(roomPKInvitedUpMicMemberList).subscribe((data, error) -> {
                                if (null != error) {
                                    ToastUtils.show(error.getMessage());
                                }
                            });
                            return Single.just("创建PK成功");
                        } else {
                            return Single.error(new Throwable(serviceResult.getMessage()));
                        }
                    }
                });
    }

    /**
     * Copies the current user's team from pkMemberInfoList onto every seat they occupy and onto
     * their stored UserInfo, then asks AvRoomModel to update that seat. It does nothing when the
     * user has no entry. onReceivePKResult calls it after zeroing every team, so there it writes
     * team 0.
     */
    private void updateMyMicQueue() {
        PKMemberInfo myInfoInPkList = getSelfInPkList();
        if (myInfoInPkList == null) {
            return;
        }
        SparseArray<RoomQueueInfo> mMicQueueMemberMap = AvRoomDataManager.get().mMicQueueMemberMap;
        for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
            int position = mMicQueueMemberMap.keyAt(i);
            RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.get(position);
            if (roomQueueInfo.mChatRoomMember != null && roomQueueInfo.mChatRoomMember.getUserId() == myInfoInPkList.getUserInfo().getUid()) {
                roomQueueInfo.groupType = getTeamIdInPKMemberList(String.valueOf(roomQueueInfo.mChatRoomMember.getUserId()));
                myInfoInPkList.getUserInfo().setGroupType(roomQueueInfo.groupType);
                // The update is subscribed and not observed. Its outcome does not affect the local
                // entry already changed above.
                AvRoomModel.get().updateMyMicQueue(position, String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()),
                        myInfoInPkList.getUserInfo()).subscribe();
            }
        }
    }

    @Override
    public int getTeamIdInPKMemberList(String uid) {
        for (PKMemberInfo pkMemberInfo : pkMemberInfoList) {
            if (uid.equals(String.valueOf(pkMemberInfo.getUserInfo().getUid()))) {
                return pkMemberInfo.getTeamId();
            }
        }
        return 0;
    }

    private PKMemberInfo getSelfInPkList() {
        return findInPkListByUid(AuthModel.get().getCurrentUid());
    }

    /**
     * Returns the first entry with this uid, or null. Team-0 entries are returned too.
     */
    private PKMemberInfo findInPkListByUid(long uid) {
        for (PKMemberInfo pkMemberInfo : pkMemberInfoList) {
            if (uid == pkMemberInfo.getUserInfo().getUid()) {
                return pkMemberInfo;
            }
        }
        return null;
    }

    /**
     * Requires a PK in status 1 and at least two team runs as judged by isPKReadyToBegin. Every
     * entry, team 0 included, is sent as a JSON array of uid and type built with Gson. curPkInfo
     * is not updated locally on success.
     */
    @Override
    public Single<String> beginPK() {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return Single.error(new Throwable("没有房间信息"));
        }
        if (curPkInfo == null || curPkInfo.getPkStatus() != 1) {
            return Single.error(new Throwable("PK没有创建或者PK状态异常"));
        }
        if (!isPKReadyToBegin()) {
            return Single.error(new Throwable("PK还没准备好"));
        }
        List<CreatePKMember> memberList = new ArrayList<>();
        for (PKMemberInfo pkMemberInfo : pkMemberInfoList) {
            CreatePKMember createPKMember = new CreatePKMember();
            createPKMember.setUid(String.valueOf(pkMemberInfo.getUserInfo().getUid()));
            createPKMember.setType(pkMemberInfo.getTeamId());
            memberList.add(createPKMember);
        }

        return RxNet.create(Api.class)
                .beginPK(AvRoomDataManager.get().mCurrentRoomInfo.getUid(), curPkInfo.getPkId(), new Gson().toJson(memberList))
                .flatMap(new Function<ServiceResult<RoomPkData>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<RoomPkData> serviceResult) throws Exception {
                        if (serviceResult.isSuccess()) {//请求成功
                            return Single.just("开始PK成功");
                        } else {
                            return Single.error(new Throwable(serviceResult.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.<String>handleSchedulers());
    }

    /**
     * Counts runs of equal team id in list order, not distinct teams. [1,1,2] gives 2 and [1,2,1]
     * gives 3. [2,2] gives 1, so beginning is refused. Members left at team 0 are skipped, so
     * [2,0] is refused.
     */
    private boolean isPKReadyToBegin() {
        if (curPkInfo == null) {
            return false;
        }
        // -1 never equals a real team id, so the first non-zero entry always opens a run.
        int lastTeam = -1;
        int truthTeamSize = 0;
        for (PKMemberInfo pkMemberInfo : pkMemberInfoList) {
            if (pkMemberInfo.getTeamId() != 0 && pkMemberInfo.getTeamId() != lastTeam) {
                lastTeam = pkMemberInfo.getTeamId();
                truthTeamSize += 1;
            }
        }
        return truthTeamSize >= 2;
    }

    /**
     * Loads the room's PK, computes its remaining time on the server's clock, restores or clears
     * the pair map, then passes it through setCurPkInfo. A successful reply must carry a
     * RespPKData, because getData() is read without a check.
     */
    @Override
    public Single<RoomPkData> loadPKDataByRoomId(long roomUid) {
        return RxNet.create(Api.class)
                .loadPKDataByRoomId(roomUid)
                .compose(RxHelper.handleSchedulers())
                .flatMap(new Function<ServiceResult<RespPKData>, SingleSource<RoomPkData>>() {
                    @Override
                    public SingleSource<RoomPkData> apply(ServiceResult<RespPKData> serviceResult) throws Exception {
                        if (serviceResult.isSuccess()) {
                            RoomPkData roomPkData = serviceResult.getData().getRoomPK();
                            if (roomPkData != null) {
                                // Remaining seconds are (endTime − server now) / 1000, using the
                                // server's own now, so the device clock plays no part. Example:
                                // endTime 190000 and now 100000 give 90. An end already past
                                // clamps to 0.
                                long surplusTime = (roomPkData.getEndTime() - serviceResult.getData().getNow()) / 1000;
                                if (surplusTime < 0) {
                                    surplusTime = 0;
                                }
                                roomPkData.setCurPkTimeUntilEnd(surplusTime);

                                // During status 2 the server's sender map replaces the local one,
                                // so mode-2 pair scoring continues from the server's pairs.
                                // Otherwise the local pairs are cleared.
                                if (roomPkData.getSendGiftUids() != null && roomPkData.getPkStatus() == 2) {
                                    mapHashMap = roomPkData.getSendGiftUids();
                                } else {
                                    mapHashMap.clear();
                                }
                                // Rebuilds members and, for status 2, restarts the countdown from
                                // the seconds computed above.
                                setCurPkInfo(roomPkData);
                                return Single.just(roomPkData);
                            } else {
                                return Single.error(new Throwable("没有创建PK"));
                            }
                        } else {
                            return Single.error(new Throwable(serviceResult.getMessage()));
                        }
                    }
                });
    }

    @Override
    public Single<String> inviteInTeam(final List<RoomPKInvitedUpMicMember> RoomPKInvitedUpMicMemberList) {
        return Single.create(new SingleOnSubscribe<ChatRoomMessage>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull SingleEmitter<ChatRoomMessage> emitter) throws Exception {
                RoomPkAttachment customAttachment = new RoomPkAttachment(318);
                Map<String, RoomPKInvitedUpMicMember> map = new HashMap<>();
                for (RoomPKInvitedUpMicMember RoomPKInvitedUpMicMember : RoomPKInvitedUpMicMemberList) {
                    // Entries are keyed by uid, so a uid listed twice keeps only its last entry.
                    map.put(RoomPKInvitedUpMicMember.getUid(), RoomPKInvitedUpMicMember);
                }
                customAttachment.setRoomPKInvitedUpMicMember(map);

                emitter.onSuccess(ChatRoomMessageBuilder.createCustomMessage(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId(), customAttachment));
            }
        }).flatMap((Function<ChatRoomMessage, SingleSource<ChatRoomMessage>>) chatRoomMessage -> IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, false))
                .flatMap(new Function<ChatRoomMessage, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ChatRoomMessage chatRoomMessage) throws Exception {
                        // isNew becomes true when some member has a non-zero groupType but is not
                        // yet on a team locally (listed at 0 or absent). Only then is the message
                        // also added to the local message list straight away.
                        boolean isNew = false;
                        RoomPKInvitedUpMicMember myRoomPKInvitedUpMicMember = null;
                        RoomPkAttachment customAttachment = (RoomPkAttachment) chatRoomMessage.getAttachment();
                        for (Map.Entry<String, RoomPKInvitedUpMicMember> entry : customAttachment.getRoomPKInvitedUpMicMemberMap().entrySet()) {
                            RoomPKInvitedUpMicMember RoomPKInvitedUpMicMember = entry.getValue();
                            if (String.valueOf(AuthModel.get().getCurrentUid()).equals(RoomPKInvitedUpMicMember.getUid())) {//找到我自己
                                myRoomPKInvitedUpMicMember = RoomPKInvitedUpMicMember;
                            }

                            // get() returns this same instance, so this reads pkMemberInfoList as
                            // createPK's merge left it.
                            if (get().getTeamIdInPKMemberList(RoomPKInvitedUpMicMember.getUid()) > 0 || RoomPKInvitedUpMicMember.getGroupType() == 0) {
                                continue;
                            }
                            isNew = true;
                        }
                        if (isNew) {
                            IMNetEaseManager.get().addMessagesImmediately(chatRoomMessage);
                        }

                        // For the current user, the cached login profile gets the new groupType,
                        // and their seat at the invited position is updated. This runs whether or
                        // not isNew is set.
                        if (myRoomPKInvitedUpMicMember != null) {
                            UserModel.get().getCacheLoginUserInfo().setGroupType(myRoomPKInvitedUpMicMember.getGroupType());
                            AvRoomModel.get().updateMyMicQueue(myRoomPKInvitedUpMicMember.getPosition(), String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()),
                                    UserModel.get().getCacheLoginUserInfo()).subscribe();
                        }
                        return Single.just("邀请上麦成功");
                    }
                });
    }

    @Override
    public void syncPkList(UserInfo userInfo, int team) {
        PKMemberInfo pkMemberInfo = findInPkListByUid(userInfo.getUid());
        if (team == 0) {
            for (int i = 0; i < pkMemberInfoList.size(); i++) {
                if (pkMemberInfoList.get(i).getUserInfo().getUid() == userInfo.getUid()) {
                    pkMemberInfoList.remove(i);
                    break;
                }
            }
            return;
        }
        if (pkMemberInfo == null) {
            pkMemberInfo = new PKMemberInfo();
            pkMemberInfo.setTeamId(team);
            pkMemberInfo.setUserInfo(userInfo);
            pkMemberInfoList.add(pkMemberInfo);
        } else {
            pkMemberInfo.setTeamId(team);
            pkMemberInfo.setUserInfo(userInfo);
        }
    }

    @Override
    public void onReceivePKCreate(RoomPkData msg) {
        msg.setCurPkTimeUntilEnd(msg.getDuration());
        setCurPkInfo(msg);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onReceivePKResult(RoomPkData msg) {
        if (curPkInfo != null) {
            if (!curPkInfo.getPkId().equals(msg.getPkId())) {
                return;
            }
        }
        // Status 4 keeps the members. Any other status zeroes every team, resets the user's seat
        // and empties the list. Teams must be zeroed before updateMyMicQueue, because clearing
        // first would leave it no entry to find.
        if (msg.getPkStatus() != 4) {
            for (PKMemberInfo pkMemberInfo : pkMemberInfoList) {
                pkMemberInfo.setTeamId(0);
            }
            updateMyMicQueue();
            pkMemberInfoList.clear();
        }
        curPkInfo = msg;
        curPkInfo.setCurPkTimeUntilEnd(0);
        EventBus.getDefault().post(new PKDataUpdateEvent());
        mapHashMap.clear();
    }

    @Override
    public void onReceivePKBegin(RoomPkData roomPkData) {
        if (curPkInfo != null) {
            if (!curPkInfo.getPkId().equals(roomPkData.getPkId())) {
                return;
            }
        }
        curPkInfo = roomPkData;
        startPKCountDownTime();
    }

    /**
     * Reads curPkInfo's remaining seconds once. PKCountDownTimer turns them into milliseconds with
     * one-second ticks.
     */
    private void startPKCountDownTime() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new PKCountDownTimer(curPkInfo.getCurPkTimeUntilEnd()) {
            @Override
            public void onTick(long millisUntilFinished) {
                // If the PK was cleared while the timer ran, it stops itself quietly and posts no
                // tick.
                if (curPkInfo == null) {
                    cancel();
                    countDownTimer = null;
                    return;
                }
                // Remaining seconds are floored. For example, 89600 ms left stores 89, which is
                // what a later restart would count down from.
                long timeUntilEnd = millisUntilFinished / 1000;
                curPkInfo.setCurPkTimeUntilEnd(timeUntilEnd);
                PKTimeTickEvent pkTimeTickEvent = new PKTimeTickEvent(millisUntilFinished);
                EventBus.getDefault().post(pkTimeTickEvent);
            }

            @Override
            public void onFinish() {
                // A PK cleared before the end finishes quietly, with no finish event and no
                // delayed fetch.
                if (curPkInfo == null) {
                    cancel();
                    countDownTimer = null;
                    return;
                }
                countDownTimer = null;
                EventBus.getDefault().post(new PKTimeFinishEvent());

                // 5 秒后若仍在进行中，则主动拉取PK结果
                Single.timer(5, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(new Function<Long, SingleSource<RoomPkData>>() {
                            @Override
                            public SingleSource<RoomPkData> apply(Long aLong) throws Exception {
                                // curPkInfo is read again after the delay. A result that arrived
                                // in those five seconds moves the status away from 2, so the fetch
                                // is skipped and the error is only logged. A PK set to null
                                // meanwhile makes this lambda throw, which also ends in onError.
                                if (curPkInfo.getPkStatus() == 2) {
                                    return PkModel.this.loadPKDataById(curPkInfo.getPkId());
                                } else {
                                    return Single.error(new Throwable("PK结束已经发送过来。"));
                                }
                            }
                        })
                        .subscribe(new SingleObserver<RoomPkData>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onSuccess(RoomPkData roomPkData) {
                                // The fetched result goes through the same path as a pushed one.
                                // loadPKDataById has already stored it as curPkInfo, so the pkId
                                // check passes.
                                onReceivePKResult(roomPkData);
                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.d((Object) e.getMessage());
                            }
                        });
            }
        };
        countDownTimer.start();
    }

    @Override
    public Single<String> toPKAgain() {
        if (curPkInfo == null) {
            return Single.error(new Throwable("没有原来的PK信息"));
        } else {
            if (curPkInfo.getPkStatus() == 1) {//可以重新开启
                if (!isPKReadyToBegin()) {
                    return Single.error(new Throwable("PK还没准备好"));
                }
                return beginPK();
            } else if (curPkInfo.getPkStatus() == 2) {
                return RxNet.create(Api.class)
                        .createPK(AvRoomDataManager.get().mCurrentRoomInfo.getUid(), AuthModel.get().getCurrentUid(), curPkInfo.getPkMode(), curPkInfo.getVoteMode(), curPkInfo.getDuration())
                        .compose(RxHelper.handleSchedulers())
                        .flatMap(new Function<ServiceResult<RoomPkData>, SingleSource<? extends String>>() {
                            @Override
                            public SingleSource<? extends String> apply(ServiceResult<RoomPkData> serviceResult) throws Exception {
                                if (serviceResult.isSuccess()) {//请求成功
                                    mapHashMap.clear();
                                    // Unlike createPK, the remaining time and members are left as
                                    // they are, and no invite is sent.
                                    curPkInfo = serviceResult.getData();
                                    return Single.just("成功");
                                } else {
                                    return Single.error(new Throwable(serviceResult.getMessage()));
                                }
                            }
                        });
            } else {
                if (!isPKReadyToBegin()) {
                    return Single.error(new Throwable("PK还没准备好"));
                }
                return RxNet.create(Api.class)
                        .createPK(AvRoomDataManager.get().mCurrentRoomInfo.getUid(), AuthModel.get().getCurrentUid(), curPkInfo.getPkMode(), curPkInfo.getVoteMode(), curPkInfo.getDuration())
                        .compose(RxHelper.handleSchedulers())
                        .flatMap(new Function<ServiceResult<RoomPkData>, SingleSource<? extends String>>() {
                            @Override
                            public SingleSource<? extends String> apply(ServiceResult<RoomPkData> serviceResult) throws Exception {
                                if (serviceResult.isSuccess()) {//请求成功
                                    mapHashMap.clear();
                                    curPkInfo = serviceResult.getData();
                                    // beginPK runs after the new PK is stored, so it reads the new
                                    // pkId. It errors unless the server returned that PK in status
                                    // 1.
                                    return beginPK();
                                } else {
                                    return Single.error(new Throwable(serviceResult.getMessage()));
                                }
                            }
                        });
            }
        }
    }

    @Override
    public void onTeamMemberExitRoom(long uid) {
        if (uid == AuthModel.get().getCurrentUid()) {//我自己
            pkMemberInfoList.clear();
            this.curPkInfo = null;
        } else if (curPkInfo != null && curPkInfo.getPkStatus() != 2) {
            UserInfo userInfo = new UserInfo();
            userInfo.setUid(uid);
            syncPkList(userInfo, 0);
        }
    }

    @Override
    public Single<RoomPkData> loadPKDataById(String pkId) {
        return RxNet.create(Api.class)
                .loadPKDataById(pkId)
                .flatMap(new Function<ServiceResult<RoomPkData>, SingleSource<RoomPkData>>() {
                    @Override
                    public SingleSource<RoomPkData> apply(ServiceResult<RoomPkData> serviceResult) throws Exception {
                        if (serviceResult.isSuccess()) {//请求成功
                            RoomPkData roomPkData = serviceResult.getData();
                            if (roomPkData != null) {
                                roomPkData.setCurPkTimeUntilEnd(0);
                                curPkInfo = roomPkData;
                                return Single.just(roomPkData);
                            } else {
                                return Single.error(new Throwable("没有创建PK"));
                            }
                        } else {
                            return Single.error(new Throwable(serviceResult.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.<RoomPkData>handleSchedulers());
    }

    @Override
    public void onClosePk() {
        mapHashMap.clear();
        pkMemberInfoList.clear();
        curPkInfo = null;
        EventBus.getDefault().post(new PKDataUpdateEvent());
    }

    /**
     * Retrofit interface built through RxNet.create. The enable and join resources are added with
     * POST form fields and removed with DELETE query parameters.
     */
    private interface Api {

        @POST("/room/pk/enable")
        @FormUrlEncoded
        Single<ServiceResult<String>> openPKMode(@Field("roomUid") long roomUid,
                                                 @Field("operUid") long operUid);

        @DELETE("/room/pk/enable")
        Single<ServiceResult<String>> closePKMode(@Query("roomUid") long roomUid,
                                                  @Query("operUid") long operUid);

        @POST("/room/pk/join")
        @FormUrlEncoded
        Single<ServiceResult<PKRespQueuingMicListInfo>> joinPK(@Field("roomUid") long roomUid,
                                                               @Field("operUid") long operUid, @Field("groupType") int groupType);

        @DELETE("/room/pk/join")
        Single<ServiceResult<PKRespQueuingMicListInfo>> leavePK(@Query("roomUid") long roomUid,
                                                                @Query("operUid") long operUid);

        @POST("/room/pk/queue/size")
        @FormUrlEncoded
        Single<ServiceResult<String>> loadPKMicQueueSize(@Field("roomUid") long roomUid);

        @GET("/room/pk/queue/list")
        Single<ServiceResult<PKRespQueuingMicListInfo>> loadPKMicQueueList(@Query("roomUid") long roomUid, @Query("operUid") long operUid,
                                                                           @Query("page") int page, @Query("pageSize") int pageSize);

        @GET("/room/pk/recored")
        Single<ServiceResult<PKRecordListInfo>> loadPKRecordList(@Query("roomUid") long roomUid, @Query("page") int page, @Query("pageSize") int pageSize);

        @POST("/room/pk/create")
        @FormUrlEncoded
        Single<ServiceResult<RoomPkData>> createPK(@Field("roomUid") long roomUid,
                                                   @Field("operUid") long operUid, @Field("pkMode") int pkMode,
                                                   @Field("voteMode") int voteMode, @Field("duration") long duration
        );

        /**
         * joinUsers carries the JSON array that beginPK builds with Gson from every member entry.
         */
        @POST("/room/pk/begin")
        @FormUrlEncoded
        Single<ServiceResult<RoomPkData>> beginPK(@Field("roomUid") long roomUid,
                                                  @Field("pkId") String pkId, @Field("joinUsers") String joinUsers
        );

        @GET("/room/pk/query")
        Single<ServiceResult<RoomPkData>> loadPKDataById(@Query("pkId") String pkId);

        @GET("/room/pk/get")
        Single<ServiceResult<RespPKData>> loadPKDataByRoomId(@Query("roomUid") long roomUid);
    }

    /**
     * Non-static, so each timer holds the PkModel instance. It takes seconds and ticks every 1000
     * ms, so 0 seconds gives a timer with no time to count, which finishes as soon as it starts.
     */
    abstract class PKCountDownTimer extends CountDownTimer {
        PKCountDownTimer(long seconds) {
            super(seconds * 1000, 1000);
        }
    }
}
