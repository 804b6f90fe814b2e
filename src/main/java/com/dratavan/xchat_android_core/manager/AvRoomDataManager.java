/*
 * Holds the state of the chat room the user is currently in, as one process-wide singleton: the
 * room info, the manager, super-admin and screen-ban member lists, the mic-seat map keyed by seat
 * position, the bind-date flow info and a capped history of chat messages. Query methods mostly
 * scan the seat map or the member lists, while package-level mutators keep them in step with room
 * events. When it is built, it subscribes to the IM manager's message and event streams, appends
 * each accepted message to the history and republishes it through a PublishProcessor. release()
 * clears the game and leaves the audio channel, wipes lists, room info and pending face messages,
 * then re-seeds the history with the first message.
 */
package com.dratavan.xchat_android_core.manager;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.evveza.im.WJSDK;
import com.evveza.im.business.CallBack;
import com.evveza.im.business.ErrorResult;
import com.evveza.im.business.chatroom.ChatRoomService;
import com.evveza.im.business.chatroom.constant.FetchSortType;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.evveza.im.business.chatroom.entity.ChatRoomMemberWrapper;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.evveza.im.business.chatroom.entity.EnterChatRoomResultData;
import com.dratavan.xchat_android_core.audio_engine.AudioEngineManager;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.pay.bean.FirstChargePackageBean;
import com.dratavan.xchat_android_core.room.bean.CharmValueRankingAward;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.SimplePartyRoomInfo;
import com.dratavan.xchat_android_core.room.binddate.BindDateRoomModel;
import com.dratavan.xchat_android_core.room.binddate.bean.BindDateRoomFlowTimeInfo;
import com.dratavan.xchat_android_core.room.face.DynamicFaceModel;
import com.dratavan.xchat_android_core.room.game.GameModel;
import com.dratavan.xchat_android_core.room.giftvalue.GiftValueMrg;
import com.dratavan.xchat_android_core.room.queuing_mic.bean.RoomModeType;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.TimeFormatUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.PublishProcessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * <p> 聊天室内多数据持有 </p>
 */
public final class AvRoomDataManager {
    //不在麦上
    public static final int POSITON_NOT_ON_MIC = Integer.MIN_VALUE;
    //相亲房 主持人麦位
    public static final int BINDDATE_HOST_MICRO_POSITION = 0;
    //相亲房 相亲对象麦位
    public static final int BINDDATE_OBJECT_MICRO_POSITION = 7;

    /**
     * Suffix of the SharedPreferences key that stores when the first-charge dialog was last shown;
     * the full key is the current uid, an underscore and this suffix, and the value is a time in
     * milliseconds.
     */
    private static final String FIRST_CHARGE_DIALOG_CACHE = "firstChargeDialogCache";

    /**
     * 进入房间服务器返回的数据缓存,主要保存将当前的角色,这里面有用户的设置
     */
    public EnterChatRoomResultData mEnterChatRoomResultData;
    /**
     * 存储房间信息 (解锁密码也放入房间信息实体类里了)
     **/
    public RoomInfo mCurrentRoomInfo;
    /**
     * 管理员列表
     **/
    public List<ChatRoomMember> mRoomManagerList;
    /**
     * Super admins seen in this room, kept unique by uid through addSuperAdmin and emptied by
     * clear() on release.
     */
    public List<ChatRoomMember> mSuperAdminList;
    public boolean mIsNeedOpenMic = false;
    //选择是否播放礼物动画
    public boolean mIsNeedGiftEffect = true;
    /**
     * 房主用户信息
     **/
    public ChatRoomMember mRoomCreateMember;/** 队列麦位信息 **/
    /**
     * Seat map keyed by mic position; a seat is empty when its RoomQueueInfo has a null
     * mChatRoomMember. SparseArray keeps keys sorted, so index scans with keyAt/valueAt go from
     * the lowest position to the highest.
     */
    public SparseArray<RoomQueueInfo> mMicQueueMemberMap;
    public boolean gameModel;
    public boolean isMiniRoom;
    public boolean roomNoDestory;
    public int gender;
    public String avatar;
    public String nick;
    public long value;
    public boolean haveStartDragon;
    public boolean haveSelfChange;
    public boolean myIsInQueue;
    public boolean avRoomActivityDestroy = true;
    /**
     * Cleared on release together with the seat map.
     */
    public HashMap<String, List<Drawable>> mHeadWearMap;
    /**
     * Members banned from the public screen, kept unique by uid; isRoomMemberScreenMute checks it.
     */
    public List<ChatRoomMember> mScreenBanList;
    public List<CharmValueRankingAward> rankingAwardList;
    //新的坐标系
    public SparseArray<Point> mMicPointMap;
    public Point mMicPointFromOwner;
    public boolean isShowPwdDialog = false;
    public List<Integer> dragons;
    /**
     * Minimum experience level for getStoneGiftTabLevel; while it is left at 0, any user with a
     * level object passes.
     */
    private int stoneGiftTabLevel;
    /**
     * Minimum experience level compared in getOpenFlowerBoxSwitchLevelNo, in the same way as
     * stoneGiftTabLevel.
     */
    private int openFlowerBoxSwitchLevelNo;
    private boolean isFirstCreateRoom;
    private boolean isShowQueuingMicRedButton = false;
    private boolean isShowingMicroCountDown = false;
    private boolean isNeedShowFirstChargeDialog = false;
    private boolean isShowRoomWebView = false;
    /**
     * Message history; a LinkedList because keepSizeUnderLimit removes from the head, which is
     * cheap here.
     */
    private List<ChatRoomMessage> chatRoomMessages = new LinkedList<>();
    private FirstChargePackageBean mFirstChargePackageBean;
    /**
     * Republishes every message accepted into the history, so subscribers see messages in the
     * order they were added.
     */
    private PublishProcessor<ChatRoomMessage> chatRoomMsgProcessor;
    /**
     * Holds the delayed face-message subscriptions; clear() on release disposes any that are still
     * waiting.
     */
    CompositeDisposable compositeDisposable;
    /**
     * Upper bound on chatRoomMessages; a 2001st message causes the oldest one to be dropped.
     */
    private static final int MAX_MESSAGE_SIZE = 2000;
    private boolean isAllowedToPlayTogether;//是否开启玩法
    private boolean isFromMentoring;  //是否以师徒模式进房
    private long masterUid;  // 导师uid
    /**
     * Starts as an empty list; the setter replaces the reference, and the getter returns the list
     * itself.
     */
    private List<SimplePartyRoomInfo> roomUidList;
    private boolean isParty;
    /**
     * Null means no flow is known yet, which the bind-date checks treat as "not started" and
     * "cannot go on mic".
     */
    private BindDateRoomFlowTimeInfo bindDateRoomFlowTimeInfo;

    /**
     * Runs once, through the Helper holder. The processor must exist before
     * observerChatRoomMessage subscribes, because the stream callbacks push into it. The call also
     * seeds the history with the first message.
     */
    private AvRoomDataManager() {
        roomUidList = new ArrayList<>();
        compositeDisposable = new CompositeDisposable();
        dragons = new ArrayList<>();
        rankingAwardList = new ArrayList<>();
        mRoomManagerList = new ArrayList<>();
        mSuperAdminList = new ArrayList<>();
        mMicQueueMemberMap = new SparseArray<>();
        mHeadWearMap = new HashMap<>();
        mScreenBanList = new ArrayList<>();
        chatRoomMsgProcessor = PublishProcessor.create();
        observerChatRoomMessage();
    }

    /**
     * Stores the flow info, with the same effect as setBindDateRoomFlowTimeInfo, in spite of the
     * name.
     */
    public void setBinddateHostMicroPosition(BindDateRoomFlowTimeInfo bindDateRoomFlowTimeInfo) {
        this.bindDateRoomFlowTimeInfo = bindDateRoomFlowTimeInfo;
    }

    /**
     * True only when flow info exists and its flow differs from 1; for example, flow 2 gives true,
     * and null info gives false.
     */
    public boolean isBindDateStarted() {
        return bindDateRoomFlowTimeInfo != null && bindDateRoomFlowTimeInfo.getFlow() != 1;
    }

    /**
     * Returns -1 when no flow info has been stored.
     */
    public int getCurrentBindDateFlow() {
        return bindDateRoomFlowTimeInfo != null ? bindDateRoomFlowTimeInfo.getFlow() : -1;
    }

    /**
     * Rooms that are not bind-date rooms always allow going on mic; bind-date rooms allow it only
     * when flow info exists and its flow is 1.
     */
    public boolean isCanUpMicInBindDateFlow() {
        if (!isBindDateRoom()) {
            return true;
        }
        return bindDateRoomFlowTimeInfo != null && bindDateRoomFlowTimeInfo.getFlow() == 1;
    }

    public boolean isBindDateRoom() {
        // The room is a bind-date room when its type is 6; with no current room, the result is
        // false.
        return mCurrentRoomInfo != null && mCurrentRoomInfo.getType() == 6;
    }

    public boolean isBindDateHost(long uid) {
        return isUserInThisMicro(uid, BINDDATE_HOST_MICRO_POSITION);
    }

    public boolean isBindDateHostMic(int micro) {
        return micro == BINDDATE_HOST_MICRO_POSITION;
    }

    public boolean isBindDateLeadRole(long uid) {
        return isUserInThisMicro(uid, BINDDATE_OBJECT_MICRO_POSITION);
    }

    /**
     * Non-positive uids are rejected before any lookup. Otherwise the result is true only when the
     * seat at that position exists and holds a member with the same uid.
     */
    private boolean isUserInThisMicro(long uid, int micro) {
        if (uid <= 0) {
            return false;
        }
        RoomQueueInfo microInfo = getRoomQueueMemberInfoByMicPosition(micro);
        if (microInfo == null) {
            return false;
        } else {
            return microInfo.mChatRoomMember != null && uid == microInfo.mChatRoomMember.getUserId();
        }
    }

    public BindDateRoomFlowTimeInfo getBindDateRoomFlowTimeInfo() {
        return bindDateRoomFlowTimeInfo;
    }

    void setBindDateRoomFlowTimeInfo(BindDateRoomFlowTimeInfo timeInfo) {
        bindDateRoomFlowTimeInfo = timeInfo;
    }

    /**
     * Looks up seat 7 directly by key, so an occupied object seat gives true even if the map holds
     * fewer than 8 entries.
     */
    public boolean isBinddateObjectInMic() {
        if (mMicQueueMemberMap == null) {
            return false;
        }
        RoomQueueInfo info = mMicQueueMemberMap.get(BINDDATE_OBJECT_MICRO_POSITION);
        if (info != null && info.mChatRoomMember != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Counts occupied seats with keys strictly between 0 and 7, so the host and object seats are
     * excluded; for example, members on seats 1, 3 and 7 give 2.
     */
    public int getBinddateGuestMicNum() {
        if (mMicQueueMemberMap == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0, size = mMicQueueMemberMap.size(); i < size; i++) {
            int key = mMicQueueMemberMap.keyAt(i);
            if (key > BINDDATE_HOST_MICRO_POSITION && key < BINDDATE_OBJECT_MICRO_POSITION) {
                RoomQueueInfo info = mMicQueueMemberMap.valueAt(i);
                if (info != null && info.mChatRoomMember != null) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * 查询某人是否拉灯了
     */
    public boolean isLightOn(long uid) {
        // The first seat held by this uid whose mic ext has a lightStatus entry decides the
        // result: "1" is on, and any other value is off.
        if (uid <= 0) return false;

        if (mMicQueueMemberMap == null) return false;
        for (int i = 0, size = mMicQueueMemberMap.size(); i < size; i++) {
            RoomQueueInfo info = mMicQueueMemberMap.valueAt(i);
            if (info.mChatRoomMember != null
                    && info.mChatRoomMember.getUserId() == uid
                    && info.getMRoomMicInfo() != null
                    && info.getMRoomMicInfo().getExt() != null
                    && info.getMRoomMicInfo().getExt().containsKey("lightStatus")) {
                return TextUtils.equals("1", info.getMRoomMicInfo().getExt().get("lightStatus"));
            }
        }
        return false;
    }

    /**
     * Counts occupied seats whose mic ext has lightStatus equal to "1"; empty seats are skipped
     * even if their ext says "1".
     */
    public int getLightOnNum() {
        if (mMicQueueMemberMap == null) {
            return 0;
        }
        int lightCount = 0;
        for (int i = 0, size = mMicQueueMemberMap.size(); i < size; i++) {
            RoomQueueInfo info = mMicQueueMemberMap.valueAt(i);
            if (info.mChatRoomMember != null) {
                if (info.getMRoomMicInfo() != null
                        && info.getMRoomMicInfo().getExt() != null
                        && info.getMRoomMicInfo().getExt().containsKey("lightStatus")) {
                    if (TextUtils.equals("1", info.getMRoomMicInfo().getExt().get("lightStatus")))
                        lightCount++;
                }
            }
        }
        return lightCount;
    }

    /**
     * 查询主持人麦位上是否有人
     */
    public boolean isHostOnMic() {
        return isMicroHaveMember(BINDDATE_HOST_MICRO_POSITION);
    }

    /**
     * 是否有人在这个麦上
     *
     * @param micPositon 麦的方位号
     */
    public boolean isMicroHaveMember(int micPositon) {
        // Goes through the size-bounded lookup, so a position at or above the number of seats
        // reads as empty.
        RoomQueueInfo roomQueueInfo = getRoomQueueMemberInfoByMicPosition(micPositon);
        return roomQueueInfo != null && roomQueueInfo.mChatRoomMember != null;
    }

    /**
     * True when the cached login user's experience level reaches the threshold; for example,
     * threshold 10 and level 12 give true. No cached user or no level object gives false.
     */
    public boolean getStoneGiftTabLevel() {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        return userInfo != null && userInfo.getUserLevelVo() != null && userInfo.getUserLevelVo().getExperLevelSeq() >= stoneGiftTabLevel;
    }

    public boolean getOpenFlowerBoxSwitchLevelNo() {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        return userInfo != null && userInfo.getUserLevelVo() != null && userInfo.getUserLevelVo().getExperLevelSeq() >= openFlowerBoxSwitchLevelNo;
    }

    public void setStoneGiftTabLevel(int stoneGiftTabLevel) {
        this.stoneGiftTabLevel = stoneGiftTabLevel;
    }

    public void setOpenFlowerBoxSwitchLevelNo(int openFlowerBoxSwitchLevelNo) {
        this.openFlowerBoxSwitchLevelNo = openFlowerBoxSwitchLevelNo;
    }

    public boolean isFirstCreateRoom() {
        return false;
    }

    public void setFirstCreateRoom(boolean firstCreateRoom) {
        isFirstCreateRoom = firstCreateRoom;
    }

    public boolean isShowQueuingMicRedButton() {
        return isShowQueuingMicRedButton;
    }

    public void setShowQueuingMicRedButton(boolean showQueuingMicRedButton) {
        isShowQueuingMicRedButton = showQueuingMicRedButton;
    }

    public boolean isShowingMicroCountDown() {
        return isShowingMicroCountDown;
    }

    public void setShowingMicroCountDown(boolean showingMicroCountDown) {
        isShowingMicroCountDown = showingMicroCountDown;
    }

    public boolean isShowRoomWebView() {
        return isShowRoomWebView;
    }

    public void setShowRoomWebView(boolean showRoomWebView) {
        isShowRoomWebView = showRoomWebView;
    }

    public FirstChargePackageBean getFirstChargePackageBean() {
        return mFirstChargePackageBean;
    }

    public void setFirstChargePackageBean(FirstChargePackageBean firstChargePackageBean) {
        this.mFirstChargePackageBean = firstChargePackageBean;
    }

    public boolean isNeedShowFirstChargeDialog() {
        return isNeedShowFirstChargeDialog;
    }

    public void setNeedShowFirstChargeDialog(boolean needShowFirstChargeDialog) {
        isNeedShowFirstChargeDialog = needShowFirstChargeDialog;
    }

    public boolean isCanShowFirstChargeDialog() {
        // The default of 0L is not today, so a user who has never seen the dialog gets true. After
        // setShowFirstChargeDialog stores the current time, this returns false until the next day.
        long lastShowTime = (long) SharedPreferenceUtils.get(AuthModel.get().getCurrentUid() + "_" + FIRST_CHARGE_DIALOG_CACHE, 0L);
        boolean sameDay = TimeFormatUtils.isToday(lastShowTime);
        return !sameDay;
    }

    /**
     * Clears the pending flag and stamps the current time under the per-uid key, which blocks
     * isCanShowFirstChargeDialog for the rest of the day.
     */
    public void setShowFirstChargeDialog() {
        isNeedShowFirstChargeDialog = false;
        long currentTime = System.currentTimeMillis();
        SharedPreferenceUtils.put(AuthModel.get().getCurrentUid() + "_" + FIRST_CHARGE_DIALOG_CACHE, currentTime);
    }


    /**
     * Lazy holder idiom: the JVM creates INSTANCE on first access to Helper, and class
     * initialisation makes that creation happen once.
     */
    public static AvRoomDataManager get() {
        return Helper.INSTANCE;
    }

    /**
     * Red packets show only while the room activity is flagged as not destroyed.
     */
    public boolean isShowRoomRedPacket() {
        return !avRoomActivityDestroy;
    }

    /**
     * 通过麦位信息获取当前麦队的人员信息
     **/
    public RoomQueueInfo getRoomQueueMemberInfoByMicPosition(int mic_position) {
        // Returns null when the position is not below the number of entries; otherwise it looks up
        // by key. For example, with 9 seats, position 9 gives null, and a key that is missing from
        // the map also gives null.
        if (mic_position >= mMicQueueMemberMap.size()) {
            return null;
        }
        return mMicQueueMemberMap.get(mic_position);
    }

    /**
     * 遍历所有队列查找目标的麦序信息,建议使用uid做唯一标识
     **/
    public RoomQueueInfo getRoomQueueMemberInfoByAccount(long uid) {
        // Linear scan; returns the first seat whose member has this uid, or null.
        if (uid <= 0) {
            return null;
        }
        if (mMicQueueMemberMap == null) {
            return null;
        }
        for (int i = 0, size = mMicQueueMemberMap.size(); i < size; i++) {
            RoomQueueInfo info = mMicQueueMemberMap.valueAt(i);
            if (info.mChatRoomMember != null && info.mChatRoomMember.getUserId() == uid) {
                return info;
            }
        }
        return null;
    }

    /**
     * 通过麦位信息获取当前麦队上的人员信息
     **/
    String getRoomQueueMemberUidByMicPosition(int mic_position) {
        // Gives the seated uid as a decimal string, or null when the seat is missing or empty.
        RoomQueueInfo roomQueueInfo = getRoomQueueMemberInfoByMicPosition(mic_position);
        return roomQueueInfo != null && roomQueueInfo.mChatRoomMember != null
                ? String.valueOf(roomQueueInfo.mChatRoomMember.getUserId())
                : null;
    }

    /**
     * 通过房间信息判断目标用户是否在麦上
     **/
    public boolean checkIsOnMicByAccount(String targetUid) {
        // Compares uids as strings, so "0123" would not match uid 123.
        if (TextUtils.isEmpty(targetUid)) {
            return false;
        }
        if (mMicQueueMemberMap == null) {
            return false;
        }
        for (int i = 0, size = mMicQueueMemberMap.size(); i < size; i++) {
            RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.valueAt(i);
            if (roomQueueInfo.mChatRoomMember != null
                    && Objects.equals(String.valueOf(roomQueueInfo.mChatRoomMember.getUserId()), targetUid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否CP房
     */
    public boolean isCpRoom() {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.getType() == 5;
    }

    /**
     * For each incoming member, replaces the member object on every seat whose current member has
     * the same uid. This refreshes member data without moving anyone, and incoming members who
     * hold no seat are ignored.
     */
    void updateMicQueueChatRoomMember(List<ChatRoomMember> members) {
        if (ListUtils.isEmpty(members)) return;
        for (ChatRoomMember chatRoomMember : members) {
            if (chatRoomMember == null) continue;
            if (mMicQueueMemberMap == null) continue;

            long uid = chatRoomMember.getUserId();
            for (int i = 0; i < mMicQueueMemberMap.size(); ++i) {
                int position = mMicQueueMemberMap.keyAt(i);
                RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.get(position);
                if (roomQueueInfo == null || roomQueueInfo.mChatRoomMember == null) continue;
                if (roomQueueInfo.mChatRoomMember.getUserId() == uid) {
                    roomQueueInfo.mChatRoomMember = chatRoomMember;
                }
            }
        }
    }

    /**
     * Nothing is fetched until subscription. The fetch uses the current room id, which is 0 with
     * no room, and takes only the first wrapper. An empty list or a null wrapper or member ends in
     * an error, and schedulers come from RxHelper.handleSchedulers.
     */
    public Single<ChatRoomMember> getChatRoomMember(long uid) {
        return Single.create((SingleOnSubscribe<ChatRoomMember>) e ->
                WJSDK.getService(ChatRoomService.class).fetchRoomMembersByIds(getRoomId(), Collections.singletonList(uid), FetchSortType.ASC, new CallBack<List<ChatRoomMemberWrapper>, ErrorResult>() {
                    @Override
                    public void onSuccess(List<ChatRoomMemberWrapper> param) {
                        if (ListUtils.isEmpty(param)) {
                            e.onError(new Throwable("获取成员信息失败"));
                            return;
                        }
                        ChatRoomMemberWrapper wrapper = param.get(0);
                        if (wrapper == null || wrapper.getChatRoomMember() == null) {
                            e.onError(new Throwable("获取成员信息失败"));
                            return;
                        }
                        e.onSuccess(wrapper.getChatRoomMember());
                    }

                    @Override
                    public void onFail(ErrorResult error) {
                        // A null error still ends the Single with an error, carrying a generic
                        // message.
                        if (error != null) {
                            e.onError(new Throwable(error.getErrorMsg()));
                        } else {
                            e.onError(new Throwable("未知错误"));
                        }
                    }
                })).compose(RxHelper.handleSchedulers());
    }

    /**
     * 删除管理员
     */
    void removeManagerMember(long uid) {
        // Removes only the first entry with this uid, then stops.
        if (uid <= 0) return;
        for (ListIterator<ChatRoomMember> iterator = mRoomManagerList.listIterator(); iterator.hasNext(); ) {
            ChatRoomMember member = iterator.next();
            if (uid == member.getUserId()) {
                iterator.remove();
                return;
            }
        }
    }

    /**
     * 此接口只能添加用户
     */
    void addManagerMember(ChatRoomMember member) {
        // A member whose uid is already in the list is ignored, so the list stays unique by uid.
        if (member == null) return;
        if (containsAdminMember(member.getUserId())) {
            return;
        }
        if (mRoomManagerList == null) {
            mRoomManagerList = new ArrayList<>();
        }
        boolean isExist = false;
        for (ChatRoomMember memeber1 : mRoomManagerList) {
            if (memeber1 != null && memeber1.getUserId() > 0
                    && memeber1.getUserId() == member.getUserId()) {
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            mRoomManagerList.add(member);
        }
    }

    /**
     * Plain uid scan; it expects the list and its entries to be non-null.
     */
    private boolean containsAdminMember(long uid) {
        for (ChatRoomMember m : mRoomManagerList) {
            if (m.getUserId() == uid) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否是第一次进入房间或者是切换当前房间
     */
    public boolean isFirstEnterRoomOrChangeOtherRoom(long uid) {
        // Compares the given uid with the current room owner's uid; no room, or a different owner,
        // counts as first entry or a room change.
        return null == mCurrentRoomInfo || mCurrentRoomInfo.getUid() != uid;
    }

    /**
     * 目标用户是否是这个房间的房主
     */
    public boolean isRoomOwner(String targetUid) {
        // String.valueOf never yields null, so a null targetUid gives false.
        return mCurrentRoomInfo != null
                && Objects.equals(String.valueOf(mCurrentRoomInfo.getUid()), targetUid);
    }

    /**
     * 目标用户是否是这个房间的房主
     */
    public boolean isRoomOwner(long targetUid) {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.getUid() == targetUid;
    }

    /**
     * 当前用户是不是传入的用户
     */
    public boolean isOwner(String targetUid) {
        // Compares by string, so targetUid must be the plain decimal form of the current uid.
        return Objects.equals(targetUid, String.valueOf(AuthModel.get().getCurrentUid()));
    }

    /**
     * 当前用户是不是传入的用户
     */
    public boolean isOwner(long targetUid) {
        return targetUid == AuthModel.get().getCurrentUid();
    }

    /**
     * 当前用户是否是这个房间的房主
     */
    public boolean isRoomOwner() {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.getUid() == AuthModel.get().getCurrentUid();
    }

    /**
     * 当前房间是否开启PK模式
     */
    public boolean isOpenPKMode() {
        // PK mode is on when the room mode type equals RoomModeType.OPEN_PK_MODE.
        return mCurrentRoomInfo != null && mCurrentRoomInfo.getRoomModeType() == RoomModeType.OPEN_PK_MODE.intValue();
    }

    /**
     * 当前用户是否是这个房间的管理员
     */
    public boolean isRoomAdmin() {
        // Delegates to the string check with the current login uid.
        return isRoomAdmin(String.valueOf(AuthModel.get().getCurrentUid()));
    }

    /**
     * 目标用户是否是这个房间的管理员
     */
    public boolean isRoomAdmin(String targetUid) {
        // An empty or null manager list means nobody is admin; otherwise uids are compared as
        // strings.
        if (ListUtils.isEmpty(mRoomManagerList)) return false;

        for (ChatRoomMember member : mRoomManagerList) {
            if (Objects.equals(String.valueOf(member.getUserId()), targetUid)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Rejects non-positive uids before the string comparison.
     */
    public boolean isRoomAdmin(long targetUid) {
        if (targetUid <= 0) {
            return false;
        }
        return isRoomAdmin(String.valueOf(targetUid));
    }

    /**
     * 房主是否在房间
     */
    public boolean isRoomOwnnerOnline() {
        // The owner counts as online while mRoomCreateMember is set; clearMembers resets it on
        // release.
        return mRoomCreateMember != null;
    }

    /**
     * 根据用户id判断用户是否在麦上
     *
     * @param userId 用户id
     * @return true，表示在麦上
     */
    public boolean isOnMic(long userId) {
        // Scans every seat, including locked ones and any seat at key -1.
        for (int i = 0, size = mMicQueueMemberMap.size(); i < size; i++) {
            RoomQueueInfo info = mMicQueueMemberMap.valueAt(i);
            if (info != null && info.mChatRoomMember != null && info.mChatRoomMember.getUserId() == userId) {
                return true;
            }
        }
        return false;
    }

    /**
     * 当前用户是否在麦上
     *
     * @return true，表示在麦上
     */
    public boolean isOneselfOnMic() {
        return isOnMic(AuthModel.get().getCurrentUid());
    }

    /**
     * Returns the seat key, not the index. When the uid holds no seat, it returns
     * POSITON_NOT_ON_MIC, which is Integer.MIN_VALUE and can't clash with a real position.
     */
    public int getMicPosition(long account) {
        for (int i = 0, size = mMicQueueMemberMap.size(); i < size; i++) {
            RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.valueAt(i);
            if (roomQueueInfo != null && roomQueueInfo.mChatRoomMember != null
                    && Objects.equals(roomQueueInfo.mChatRoomMember.getUserId(), account)) {
                return mMicQueueMemberMap.keyAt(i);
            }
        }
        return POSITON_NOT_ON_MIC;
    }

    /**
     * Long.valueOf throws NumberFormatException for null or non-numeric text.
     */
    public int getMicPosition(String account) {
        return getMicPosition(Long.valueOf(account));
    }

    /**
     * 寻找空的麦位
     **/
    public int findFreePosition() {
        // Picks the lowest-keyed empty seat. Unlike findFreePositionNoOwner it does not skip key
        // -1 or locked seats; for example, keys -1 to 7 with -1 empty give -1.
        int mic_position = POSITON_NOT_ON_MIC;
        if (mMicQueueMemberMap != null) {
            int size = mMicQueueMemberMap.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    int key = mMicQueueMemberMap.keyAt(i);
                    RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.valueAt(i);
                    if (roomQueueInfo.mChatRoomMember == null) {
                        mic_position = key;
                        break;
                    }
                }
            }
        }
        return mic_position;
    }

    /**
     * 寻找空的麦位不是麦主//随机上麦的类型,不要房主哦  以及在麦上的
     **/
    public int findFreePositionNoOwner() {
        // Skips key -1 and locked seats, then returns the lowest remaining empty seat; for
        // example, seat 1 empty but locked and seat 2 empty give 2. POSITON_NOT_ON_MIC means no
        // seat was found.
        int mic_position = POSITON_NOT_ON_MIC;
        if (mMicQueueMemberMap != null) {
            int size = mMicQueueMemberMap.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    int key = mMicQueueMemberMap.keyAt(i);
                    if (key != -1) {
                        RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.valueAt(i);
                        if (roomQueueInfo.mChatRoomMember == null && !roomQueueInfo.mRoomMicInfo.isMicLock()) {
                            mic_position = key;
                            break;
                        }
                    }
                }
            }
        }
        return mic_position;
    }

    /**
     * 该队列的所有信息
     *
     * @param position     需要更新麦上信息的位置
     * @param roomQueuInfo 更新到新的麦上信息
     */
    public void upDateRoomQueueInfo(int position, RoomQueueInfo roomQueuInfo) {
        // Only replaces a seat that already exists, so this can't add new positions; a null
        // argument or an unknown position is ignored.
        if (null == roomQueuInfo) return;

        RoomQueueInfo info = mMicQueueMemberMap.get(position);
        if (info == null) {
            return;
        }

        mMicQueueMemberMap.put(position, roomQueuInfo);
    }

    /**
     * 上麦
     *
     * @param position           麦位
     * @param newRoomQueueMember 要上麦的人
     */
    @Deprecated
    public void addRoomQueueInfo(int position, RoomQueueInfo newRoomQueueMember) {
        // Moves a user. Every seat already holding the same uid becomes an empty seat that keeps
        // its mic info, and then the new info is put at the target position. Gift value observers
        // are detached unless the target is -1.
        if (newRoomQueueMember == null || newRoomQueueMember.mChatRoomMember == null) {
            return;
        }

        //整个队列上有这个人离开，去下一个位置
        for (int i = 0, size = mMicQueueMemberMap.size(); i < size; i++) {
            RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.valueAt(i);
            if (roomQueueInfo != null && roomQueueInfo.mChatRoomMember != null
                    && Objects.equals(roomQueueInfo.mChatRoomMember.getUserId(), newRoomQueueMember.mChatRoomMember.getUserId())) {
                if (roomQueueInfo.giftValueData != null && position != -1) {
                    roomQueueInfo.giftValueData.removeObserver();
                }

                //原麦位置为空麦
                RoomQueueInfo updateQueueInfo = new RoomQueueInfo(roomQueueInfo.mRoomMicInfo, null);
                mMicQueueMemberMap.put(mMicQueueMemberMap.keyAt(i), updateQueueInfo);
            }
        }

        mMicQueueMemberMap.put(position, newRoomQueueMember);
    }

    /**
     * 将所有麦上用户下麦
     */
    public void resetMicMembers() {
        // Drops the member from each seat in place; the seat entries and their mic info stay, so
        // seat count and lock state remain.
        for (int i = 0, size = mMicQueueMemberMap.size(); i < size; i++) {
            RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.valueAt(i);
            if (roomQueueInfo.mChatRoomMember != null) {
                roomQueueInfo.mChatRoomMember = null;
            }
        }
    }

    /**
     * True for room admins, the room owner or super admins.
     */
    public boolean isManager() {
        return isRoomAdmin() || isRoomOwner() || SuperAdminUtil.isSuperAdmin();
    }

    /**
     * A missing seat or missing mic info counts as locked, so callers treat unknown seats as
     * unavailable.
     */
    public boolean queryMicLockByPosition(int position) {
        RoomQueueInfo roomQueueInfo = getRoomQueueMemberInfoByMicPosition(position);
        if (roomQueueInfo == null) {
            return true;
        }
        if (roomQueueInfo.mRoomMicInfo == null) {
            return true;
        }

        return roomQueueInfo.mRoomMicInfo.isMicLock();
    }

    public List<ChatRoomMessage> getChatRoomMessages() {
        return chatRoomMessages;
    }

    /**
     * Order matters: add, publish, then trim, so subscribers receive each message even if trimming
     * drops it from the history right away.
     */
    private void addChatRoomMessage(ChatRoomMessage chatRoomMessage) {
        if (chatRoomMessage == null) {
            return;
        }
        chatRoomMessages.add(chatRoomMessage);

        if (chatRoomMsgProcessor != null) {
            chatRoomMsgProcessor.onNext(chatRoomMessage);
        }

        keepSizeUnderLimit();
    }


    /**
     * 缓存立即需要添加的动态表情消息
     */
    public void addFaceMessagesToImmediately(ChatRoomMessage chatRoomMessage) {
        // Waits 3 seconds, then on the main thread clears the showing-face flag and hands the
        // message to the IM manager. On error the flag is still cleared, but nothing is added.
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(Single.just(chatRoomMessage).delay(3 * 1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe((chatMessage, throwable) -> {
            DynamicFaceModel.get().setShowingFace(false);
            if (throwable != null) {
                return;
            }
            IMNetEaseManager.get().addMessagesImmediately(chatMessage);
        }));
    }

    /**
     * 为避免内存过大,只保留最近 MAX_MESSAGE_SIZE 条,之前的删除
     */
    private void keepSizeUnderLimit() {
        // Removes from the head until the size is at most MAX_MESSAGE_SIZE, so the newest 2000
        // messages remain.
        while (chatRoomMessages.size() > MAX_MESSAGE_SIZE) {
            chatRoomMessages.remove(0);
        }
    }

    public PublishProcessor<ChatRoomMessage> getChatRoomMsgProcessor() {
        return chatRoomMsgProcessor;
    }

    private void observerChatRoomMessage() {
        // These subscriptions last as long as the singleton; their disposables are not kept, so
        // release() does not stop them.
        IMNetEaseManager.get().getChatRoomMsgFlowable()
                .subscribe(chatRoomMessage -> {
                    if (chatRoomMessage == null) {
                        return;
                    }
                    addChatRoomMessage(chatRoomMessage);
                });
        IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe(roomEvent -> {
                    //指定类型的事件带有的消息添加到聊天室显示
                    if (roomEvent != null && (roomEvent.getEvent() == 3
                            || roomEvent.getEvent() == 41
                            || roomEvent.getEvent() == 2
                            || roomEvent.getEvent() == 4
                            || roomEvent.getEvent() == 8)) {
                        ChatRoomMessage chatRoomMessage = roomEvent.getChatRoomMessage();
                        if (chatRoomMessage == null) {
                            return;
                        }
                        addChatRoomMessage(chatRoomMessage);
                    }
                });
        // Seeds the history with the first message at construction.
        chatRoomDataRelease();
    }

    private void chatRoomDataRelease() {
        chatRoomDataRelease(true);
    }

    /**
     * 清空聊天室消息
     *
     * @param firstMessage 是否重新加入首条消息
     */
    public void chatRoomDataRelease(boolean firstMessage) {
        // The first message is added directly, not through addChatRoomMessage, so it is neither
        // published to subscribers nor counted by a trim at this point.
        chatRoomMessages.clear();
        if (firstMessage) {
            chatRoomMessages.add(IMNetEaseManager.get().getFirstMessageContent());
        }
    }


    /**
     * 房间是否开启了关闭屏幕状态
     */
    public boolean isCloseScreen() {
        // No current room means the screen counts as open.
        if (mCurrentRoomInfo == null) return false;

        return mCurrentRoomInfo.isCloseScreen();
    }


    /**
     * 房间是否开启游戏
     */
    public boolean isOpenGame() {
        if (mCurrentRoomInfo == null) return false;

        return mCurrentRoomInfo.isOpenGame;
    }

    /**
     * 房间是否开启纯净模式或关闭了宝箱
     */
    public boolean isOpenPureMode() {
        if (mCurrentRoomInfo == null) return false;

        // True when either pure mode or the closed-box flag is set on the current room.
        return mCurrentRoomInfo.isPureMode() || mCurrentRoomInfo.isCloseBox();
    }


    public boolean hasDragonGame() {
        if (mCurrentRoomInfo == null) return false;

        return mCurrentRoomInfo.hasDragonGame;
    }

    /**
     * 当前房间是否是排麦模式(相亲房也算) ，判断麦位是否需要排序
     */
    public boolean isQueuingMicro() {
        if (mCurrentRoomInfo == null) return false;

        // Bind-date rooms count as queuing-mic rooms even when their mode type says otherwise.
        return mCurrentRoomInfo.getRoomModeType() == RoomModeType.OPEN_MICRO_MODE.intValue() || isBindDateRoom();
    }

    /**
     * 某个房间是否是排麦模式
     */
    public boolean isRoomInQueuingMicMode(RoomInfo roomInfo) {
        // Checks only the mode type of the given room, unlike isQueuingMicro, which also counts
        // bind-date rooms.
        if (roomInfo == null) return false;

        return roomInfo.getRoomModeType() == RoomModeType.OPEN_MICRO_MODE.intValue();
    }

    /**
     * 获取当前的房间Id
     */
    public long getRoomId() {
        // Returns 0 when there is no current room; getChatRoomMember passes this straight to the
        // fetch.
        if (mCurrentRoomInfo == null) {
            return 0;
        }
        return mCurrentRoomInfo.getRoomId();
    }

    /**
     * 获取当前房间房主的uid
     */
    public long getRoomUid() {
        if (mCurrentRoomInfo == null) {
            return 0;
        }
        return mCurrentRoomInfo.getUid();
    }


    public Single<ChatRoomMember> checkMemberInRoomById(final long uid) {
        // Fetches by uid through the IM manager and emits the member whose uid matches. An empty
        // result list ends in an error; otherwise the first matching member is emitted.
        return Single.create((SingleOnSubscribe<ChatRoomMember>) emitter -> {
            List<String> list = new ArrayList<>();
            list.add(String.valueOf(uid));
            IMNetEaseManager.get().fetchRoomMembersByIds(list).subscribe(new SingleObserver<List<ChatRoomMember>>() {
                @Override
                public void onSuccess(List<ChatRoomMember> chatRoomMemberList) {
                    if (ListUtils.isEmpty(chatRoomMemberList)) {
                        emitter.onError(new Throwable("TA已经不在房间了"));
                        return;
                    }

                    for (ChatRoomMember member : chatRoomMemberList) {
                        if (member != null && Objects.equals(member.getUserId(), uid)) {
                            emitter.onSuccess(member);
                            return;
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    emitter.onError(e);
                }

                @Override
                public void onSubscribe(Disposable disposable) {

                }
            });
        });
    }

    public boolean isAllowedToPlayTogether() {
        return isAllowedToPlayTogether;
    }

    public void setAllowedToPlayTogether(boolean allowedToPlayTogether) {
        isAllowedToPlayTogether = allowedToPlayTogether;
    }

    public boolean isFromMentoring() {
        return isFromMentoring;
    }

    public void setFromMentoring(boolean fromMentoring) {
        this.isFromMentoring = fromMentoring;
    }

    public long getMasterUid() {
        return masterUid;
    }

    public void setMasterUid(long masterUid) {
        this.masterUid = masterUid;
    }

    public List<SimplePartyRoomInfo> getRoomUidList() {
        return roomUidList;
    }

    public void setRoomUidList(List<SimplePartyRoomInfo> roomUidList) {
        this.roomUidList = roomUidList;
    }

    public boolean isParty() {
        return isParty;
    }

    public void setIsParty(boolean party) {
        isParty = party;
    }

    /**
     * 是否是显示花堆功能
     */
    public boolean isShowGiftValue() {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.isShowGiftValue();
    }

    /**
     * 是否是离开模式
     */
    public boolean isLeaveMode() {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.isLeaveMode();
    }

    /**
     * 是否为隐藏房间
     */
    public boolean isHideRoom() {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.getHideFlag() == 1;
    }

    /**
     * 是否是加锁房间
     */
    public boolean isRoomLock() {
        // The room counts as locked when its password is non-null and non-empty.
        return mCurrentRoomInfo != null && mCurrentRoomInfo.getRoomPwd() != null && mCurrentRoomInfo.getRoomPwd().length() > 0;
    }

    /**
     * 是否是CP房加锁房间
     */
    public boolean isCpRoomLock() {
        if (mCurrentRoomInfo == null) return false;
        // A CP room is locked when its limit type is non-empty.
        return isCpRoom() && !TextUtils.isEmpty(mCurrentRoomInfo.getLimitType());
    }

    /**
     * 是否被系统禁屏幕
     */
    public boolean closeScreenBySAdmin() {
        // A close-screen flag of 1 means the screen was closed at system level rather than by room
        // settings.
        return mCurrentRoomInfo != null && mCurrentRoomInfo.getCloseScreenFlag() == 1;
    }

    /**
     * Skips a member whose uid is already present, so the list stays unique by uid.
     */
    void addSuperAdmin(ChatRoomMember member) {
        if (member == null) return;
        if (mSuperAdminList == null) {
            mSuperAdminList = new ArrayList<>();
        }
        boolean isAdd = false;
        for (ChatRoomMember supeAdmin : mSuperAdminList) {
            if (supeAdmin.getUserId() == member.getUserId()) {
                isAdd = true;
                break;
            }
        }
        if (!isAdd) {
            mSuperAdminList.add(member);
        }
    }

    /**
     * Removes the first entry with a matching uid and skips null entries.
     */
    void removeSuperAdmin(long uid) {
        if (uid <= 0 || ListUtils.isEmpty(mSuperAdminList)) return;

        for (ListIterator<ChatRoomMember> listIterator = mSuperAdminList.listIterator(); listIterator.hasNext(); ) {
            ChatRoomMember chatRoomMember = listIterator.next();
            if (chatRoomMember == null) continue;

            if (uid == chatRoomMember.getUserId()) {
                listIterator.remove();
                return;
            }
        }
    }

    /**
     * Matches by uid rather than object identity, so a fresh member object for the same user still
     * removes the entry.
     */
    void removeScreenBanMemeber(ChatRoomMember member) {
        if (member == null || ListUtils.isEmpty(mScreenBanList)) return;

        for (ListIterator<ChatRoomMember> listIterator = mScreenBanList.listIterator(); listIterator.hasNext(); ) {
            ChatRoomMember chatRoomMember = listIterator.next();
            if (chatRoomMember == null) continue;

            if (member.getUserId() == chatRoomMember.getUserId()) {
                listIterator.remove();
                return;
            }
        }
    }

    /**
     * Creates the list if needed and ignores duplicate uids.
     */
    public void addScreenBanMemeber(ChatRoomMember member) {
        if (member == null) return;
        if (mScreenBanList == null) {
            mScreenBanList = new ArrayList<>();
        }
        boolean isAdd = false;
        for (ChatRoomMember mem : mScreenBanList) {
            if (mem.getUserId() == member.getUserId()) {
                isAdd = true;
                break;
            }
        }
        if (!isAdd) {
            mScreenBanList.add(member);
        }
    }

    /**
     * Returns the first super admin with this uid, or null for a non-positive uid, an empty list
     * or no match.
     */
    public ChatRoomMember findSuperAdmin(long uid) {
        if (ListUtils.isEmpty(mSuperAdminList) || uid <= 0) return null;
        for (ChatRoomMember chatRoomMember : mSuperAdminList) {
            if (chatRoomMember == null) continue;
            if (chatRoomMember.getUserId() == uid) {
                return chatRoomMember;
            }
        }
        return null;
    }


    /**
     * Game cleanup and leaving the audio channel come first. Then clear() wipes room state, the
     * message history is re-seeded with the first message, and the bind-date model, the IM queue
     * cache and the first-charge and flow data are reset.
     */
    public void release() {
        /** 清理游戏并退出语音频道 **/
        GameModel.get().clear();
        AudioEngineManager.get().leaveChannel();
        /** 执行清理操作 */
        clear();
        /** 聊天室消息相关数据清理 */
        chatRoomDataRelease();
        /** 清理相亲房数据 */
        BindDateRoomModel.get().release();

        /** 聊天室队列相关缓存数据清理 */
        IMNetEaseManager.get().mCacheRoomQueueInfo = null;
        // Reset here rather than in clear(), so the first-charge state goes back to its defaults
        // only on a full release.
        isNeedShowFirstChargeDialog = false;
        mFirstChargePackageBean = null;
        bindDateRoomFlowTimeInfo = null;
    }

    public void clearMembers() {
        if (mRoomCreateMember != null) {
            mRoomCreateMember = null;
        }
    }

    public void clearAdminMembers() {
        if (!ListUtils.isEmpty(mRoomManagerList)) {
            mRoomManagerList.clear();
        }
    }

    public void clearSuperAdminMembers() {
        if (!ListUtils.isEmpty(mSuperAdminList)) {
            mSuperAdminList.clear();
        }
    }

    public void clearScreenBanMembers() {
        if (!ListUtils.isEmpty(mScreenBanList)) {
            mScreenBanList.clear();
        }
    }

    /**
     * 判断房间内的用户是否在禁公屏列表中
     */
    public boolean isRoomMemberScreenMute(String uid) {
        // Long.parseLong throws for a null or non-numeric uid once the list is non-empty.
        if (mScreenBanList == null || mScreenBanList.size() <= 0) {
            return false;
        }

        for (int i = 0; i < mScreenBanList.size(); i++) {
            if (mScreenBanList.get(i) == null) {
                continue;
            }

            if (mScreenBanList.get(i).getUserId() == Long.parseLong(uid)) {
                return true;
            }

        }
        return false;
    }

    /**
     * Resets room data and flags but not the message history, which release() handles next.
     * compositeDisposable.clear() disposes pending face messages but keeps the container usable.
     */
    private void clear() {
        clearMembers();
        clearAdminMembers();
        clearSuperAdminMembers();
        clearScreenBanMembers();

        if (mEnterChatRoomResultData != null) {
            mEnterChatRoomResultData = null;
        }
        if (mCurrentRoomInfo != null) {
            mCurrentRoomInfo = null;
        }
        gameModel = false;
        haveSelfChange = false;
        GiftValueMrg.get().clearObsever();
        mMicQueueMemberMap.clear();
        mHeadWearMap.clear();
        haveStartDragon = false;
        myIsInQueue = false;
        roomNoDestory = false;
        isMiniRoom = false;
        if (compositeDisposable != null) {
            compositeDisposable.clear();
            DynamicFaceModel.get().setShowingFace(false);
        }
    }


    /**
     * 单例持有者
     */
    private static final class Helper {
        /**
         * Created on the first call to get(), then reused.
         */
        private static final AvRoomDataManager INSTANCE = new AvRoomDataManager();
    }


}
