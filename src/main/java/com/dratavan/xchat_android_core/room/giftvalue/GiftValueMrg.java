/*
 * Keeps the charm (gift value) number shown on each seat of the room's mic queue in step with
 * server data. Values arrive as pushed gold-gift updates through updateMicQueueCharm, or as full
 * snapshots fetched from GiftValueModel.getAll() or passed to updateRoomGiftValue. Both paths
 * build a uid-to-value map, write it into each seat's GiftValueData and post an UpdateCharmEvent.
 * A time version held in GiftValueModel lets older updates be dropped. Other methods reset seat
 * values, pick the seats with the highest and lowest charm, and broadcast a fetched snapshot to
 * the room as a custom chat message.
 */
package com.dratavan.xchat_android_core.room.giftvalue;

import android.util.LongSparseArray;
import android.util.SparseArray;

import com.orhanobut.logger.Logger;
import com.evveza.im.business.chatroom.ChatRoomMessageBuilder;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.im.custom.bean.RoomGiftValueAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.room.event.UpdateCharmEvent;
import com.dratavan.xchat_android_core.room.giftvalue.bean.GiftValueCommonUpdate;
import com.dratavan.xchat_android_core.room.giftvalue.bean.GiftValueData;
import com.dratavan.xchat_android_core.room.giftvalue.bean.IndexGiftValue;
import com.dratavan.xchat_android_core.room.giftvalue.bean.RoomGiftValue;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueModel;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.net.rxnet.callback.Callback;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class GiftValueMrg {

    /**
     * Seat key skipped, along with key -1, by isShowContrast, getCharmValueMax and
     * getCharmValueMin.
     */
    private final int POSITION_BOSS = 0;

    /**
     * The holder-class idiom creates the single instance on the first get() call, and the JVM's
     * class initialisation makes that creation thread-safe.
     */
    public static GiftValueMrg get() {
        return Helper.INSTANCE;
    }


    private static final class Helper {
        public static final GiftValueMrg INSTANCE = new GiftValueMrg();
    }

    /**
     * Time in milliseconds of the last reconnect that handleReconnect accepted, used to ignore
     * calls that follow within five seconds.
     */
    private long reConnectTimeFlag = 0;
    /**
     * uid-to-value map from the latest pushed update. updateAllMicGiftValue clears and refills it,
     * even when the mic queue map is null.
     */
    private LongSparseArray<Long> indexGiftValues = new LongSparseArray<>();

    @Deprecated
    public void requestDownMic(int position, String reason) {

    }

    /**
     * Detaches the observer from every seat that has GiftValueData and sets its value to 0. Seats
     * without data are skipped, and a null queue map makes this a no-op.
     */
    public void clearObsever() {
        SparseArray<RoomQueueInfo> mMicQueueMemberMap = AvRoomDataManager.get().mMicQueueMemberMap;
        if (mMicQueueMemberMap == null) {
            return;
        }

        for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
            RoomQueueInfo queueInfo = mMicQueueMemberMap.valueAt(i);
            if (queueInfo == null || queueInfo.giftValueData == null) {
                continue;
            }

            queueInfo.giftValueData.removeObserver();
            queueInfo.giftValueData.updateValue(0);
        }
    }

    /**
     * 关闭打开的时候
     */
    public void openOrCloseGiftValue() {
        SparseArray<RoomQueueInfo> mMicQueueMemberMap = AvRoomDataManager.get().mMicQueueMemberMap;
        if (mMicQueueMemberMap == null) {
            return;
        }

        int size = mMicQueueMemberMap.size();

        // One flag is applied to all seats. The value is zeroed whether the display is being
        // opened or closed, so figures reappear only after the next update.
        boolean isOpenValue = AvRoomDataManager.get().isShowGiftValue();

        for (int i = 0; i < size; i++) {
            RoomQueueInfo queueInfo = mMicQueueMemberMap.valueAt(i);
            if (queueInfo == null || queueInfo.giftValueData == null) {
                continue;
            }
            queueInfo.giftValueData.getLdShow().setValue(isOpenValue);
            //不论什么地方，都更新魅力值为0
            queueInfo.giftValueData.getLdValue().setValue(0L);
        }
    }


    /**
     * 魅力值处理
     */
    public void updateMicQueueCharm(GiftValueCommonUpdate giftValueCommonUpdate) {
        if (giftValueCommonUpdate == null) {
            return;
        }

        if (!AvRoomDataManager.get().isShowGiftValue()) {
            return;
        }

        if (AvRoomDataManager.get().mMicQueueMemberMap == null) {
            return;
        }

        // Only gold-gift updates change charm; all other gift updates are ignored.
        if (!giftValueCommonUpdate.isGoldGift()) {
            return;
        }

        RoomGiftValue roomGiftValue = giftValueCommonUpdate.getRoomGiftValue();
        if (roomGiftValue == null) {
            return;
        }

        List<IndexGiftValue> giftValueVos = roomGiftValue.getGiftValueVos();
        if (ListUtils.isEmpty(giftValueVos)) {
            return;
        }

        //时间版本号不低于当前版本号时才处理
        if (roomGiftValue.getCurrentTime() < GiftValueModel.get().getCurrentTimeVersion()) {
            // Equal times pass here, whereas updateRoomGiftValue with isCheckTime needs a strictly
            // newer time. With version 1000, a push stamped 1000 is applied, but a fetched
            // snapshot stamped 1000 is dropped.
            return;
        }

        //更新版本号
        GiftValueModel.get().setCurrentTimeVersion(roomGiftValue.getCurrentTime());

        //更新麦上的魅力值
        updateAllMicGiftValue(roomGiftValue.getGiftValueVos());
    }

    /**
     * 接口获取的魅力值
     */
    public void updateRoomGiftValue(RoomGiftValue roomGiftValue, boolean isCheckTime) {
        // A null snapshot changes nothing, not even the version.
        if (roomGiftValue == null) {
            return;
        }
        //是否需要判断时间
        if (isCheckTime) {
            //不是最新的不更新
            if (roomGiftValue.getCurrentTime() <= GiftValueModel.get().getCurrentTimeVersion()) {
                return;
            }

            //更新时间
            GiftValueModel.get().setCurrentTimeVersion(roomGiftValue.getCurrentTime());

        } else {
            // Without the check, the version is overwritten even if it moves backward. Later
            // pushes are then compared against this snapshot's time.
            GiftValueModel.get().setCurrentTimeVersion(roomGiftValue.getCurrentTime());
        }

        //更新魅力值
        updateAllMicGiftValueByMsg(roomGiftValue);
    }

    /**
     * 根据礼物消息去更新
     */
    private void updateAllMicGiftValueByMsg(RoomGiftValue roomGiftValue) {
        // Applies a full snapshot and sets the version without comparing it. Occupied seats, and
        // the empty seat at key -1, get a GiftValueData created if they lack one. A uid missing
        // from the snapshot reads as -1 and its seat keeps its old value. For example, with
        // snapshot {42: 300}, the seat of user 42 becomes 300 and the seat of user 7 is unchanged.
        // The event is posted even if no seat changed, but not when the method returns early.
        if (roomGiftValue == null) {
            return;
        }

        List<IndexGiftValue> giftValueVos = roomGiftValue.getGiftValueVos();
        if (ListUtils.isEmpty(giftValueVos)) {
            return;
        }

        SparseArray<RoomQueueInfo> mMicQueueMemberMap = AvRoomDataManager.get().mMicQueueMemberMap;
        if (mMicQueueMemberMap == null) {
            return;
        }

        //1.更新版本号
        GiftValueModel.get().setCurrentTimeVersion(roomGiftValue.getCurrentTime());

        //2.缓存更新
        LongSparseArray<Long> longSparseArray = new LongSparseArray<>();
        // If a uid appears twice, put replaces the first value, so the later entry wins.
        for (IndexGiftValue giftValueVo : giftValueVos) {
            longSparseArray.put(giftValueVo.getUid(), giftValueVo.getGiftValue());
        }

        //3.更新麦上魅力值并发出更新事件
        for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
            RoomQueueInfo queueInfo = mMicQueueMemberMap.valueAt(i);
            int index = mMicQueueMemberMap.keyAt(i);

            if (queueInfo == null) {
                continue;
            }

            if (queueInfo.mChatRoomMember != null) {
                long uid = queueInfo.mChatRoomMember.getUserId();
                if (queueInfo.giftValueData == null) {
                    queueInfo.giftValueData = new GiftValueData();
                }

                long giftValue = longSparseArray.get(uid, -1L);
                //没变化就不去更新
                if (giftValue >= 0) {
                    queueInfo.giftValueData.updateValue(giftValue);
                }

            } else if (index == -1) {
                //老板位
                long uid = AvRoomDataManager.get().getRoomUid();

                if (queueInfo.giftValueData == null) {
                    queueInfo.giftValueData = new GiftValueData();
                }
                long giftValue = longSparseArray.get(uid, -1L);

                //没变化就不去更新
                if (giftValue >= 0) {
                    queueInfo.giftValueData.updateValue(giftValue);
                }
            }
        }


        EventBus.getDefault().post(new UpdateCharmEvent());
    }

    /**
     * Applies a pushed update. Unlike updateAllMicGiftValueByMsg, seats without GiftValueData are
     * skipped rather than created, and empty seats other than key -1 are set to 0.
     */
    private void updateAllMicGiftValue(List<IndexGiftValue> giftValueVos) {
        if (ListUtils.isEmpty(giftValueVos)) {
            return;
        }

        indexGiftValues.clear();

        LongSparseArray<Long> longSparseArray = new LongSparseArray<>();
        for (IndexGiftValue giftValueVo : giftValueVos) {
            longSparseArray.put(giftValueVo.getUid(), giftValueVo.getGiftValue());
            indexGiftValues.put(giftValueVo.getUid(), giftValueVo.getGiftValue());
        }

        SparseArray<RoomQueueInfo> mMicQueueMemberMap = AvRoomDataManager.get().mMicQueueMemberMap;
        if (mMicQueueMemberMap == null) {
            return;
        }

        for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
            RoomQueueInfo queueInfo = mMicQueueMemberMap.valueAt(i);
            int index = mMicQueueMemberMap.keyAt(i);
            if (queueInfo == null) {
                continue;
            }

            GiftValueData giftValueData = queueInfo.giftValueData;

            if (giftValueData == null) {
                continue;
            }

            // An empty seat at key -1 still looks up the room owner's uid. Every other empty seat
            // is zeroed, so a seat that someone has left never keeps the last occupant's value.
            if (queueInfo.mChatRoomMember == null) {
                //下麦的时候
                if (index == -1) {
                    //老板位要去更新魅力值
                    long bossUid = AvRoomDataManager.get().getRoomUid();
                    long giftValue = longSparseArray.get(bossUid, -1L);

                    //没变化就不去更新
                    if (giftValue >= 0) {
                        giftValueData.updateValue(giftValue);
                    }

                } else {
                    //下麦之后，队列中的数字置0
                    giftValueData.updateValue(0);
                }

            } else {
                long uid = queueInfo.mChatRoomMember.getUserId();
                long giftValue = longSparseArray.get(uid, -1L);
                //没变化就不去更新
                if (giftValue >= 0) {
                    giftValueData.updateValue(giftValue);
                }
            }
        }

        EventBus.getDefault().post(new UpdateCharmEvent());
    }

    /**
     * 是否显示魅力值对比帮
     */
    public boolean isShowContrast() {
        // Only occupied seats whose key is neither -1 nor POSITION_BOSS count, and at least two
        // must be present. The result is true once any counted seat has a value other than -1 or
        // 0. For example, values 0 and 5 give true, 0 and -1 give false, and a single seat at 100
        // gives false.
        List<RoomQueueInfo> filterInfos = new ArrayList<>();
        for (int i = 0; i < AvRoomDataManager.get().mMicQueueMemberMap.size(); i++) {
            RoomQueueInfo queueInfo = AvRoomDataManager.get().mMicQueueMemberMap.valueAt(i);
            int position = AvRoomDataManager.get().mMicQueueMemberMap.keyAt(i);
            if (queueInfo.mChatRoomMember != null && position != -1 && position != POSITION_BOSS) {
                filterInfos.add(queueInfo);
            }
        }

        if (filterInfos.size() >= 2) {
            //值都为0或者-1，不显示魅力值加成
            for (RoomQueueInfo queueInfo : filterInfos) {
                if (queueInfo.getGiftValueData().getLdValue().getValue() != -1
                        && queueInfo.getGiftValueData().getLdValue().getValue() != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 魅力值最大位置
     */
    public int getCharmValueMax() {
        // Finds the top value using RoomQueueInfo's natural ordering, then collects every counted
        // seat whose value equals it, compared as int. It maps those seats to mic positions with
        // getMicPosition and returns the smallest position. If seats 2 and 5 both hold 300, the
        // result is 2. With no counted seats, the result is 0.
        List<RoomQueueInfo> maxLists = new ArrayList<>();
        List<RoomQueueInfo> filterInfos = new ArrayList<>();
        for (int i = 0; i < AvRoomDataManager.get().mMicQueueMemberMap.size(); i++) {
            RoomQueueInfo queueInfo = AvRoomDataManager.get().mMicQueueMemberMap.valueAt(i);
            int position = AvRoomDataManager.get().mMicQueueMemberMap.keyAt(i);
            if (queueInfo.mChatRoomMember != null && position != -1 && position != POSITION_BOSS) {
                filterInfos.add(queueInfo);
            }
        }

        List<Integer> list = new ArrayList<>();
        if (ListUtils.isEmpty(filterInfos)) {
            return 0;
        }

        //找出值最大的，并判断他们个数是否大于1个，大于，按照麦上位麦位最高的排序，取最高的那个为最大值
        RoomQueueInfo max = Collections.max(filterInfos);
        for (RoomQueueInfo queueInfo : filterInfos) {
            if (max.giftValueData.getLdValue().getValue().intValue() ==
                    queueInfo.giftValueData.getLdValue().getValue().intValue()) {
                maxLists.add(queueInfo);
            }
        }

        for (RoomQueueInfo queueInfo : maxLists) {
            list.add(AvRoomDataManager.get().getMicPosition(queueInfo.mChatRoomMember.getUserId()));
        }

        Collections.sort(list);
        return list.get(0);
    }

    /**
     * 魅力值最小位置
     */
    public int getCharmValueMin() {
        // Mirrors getCharmValueMax but uses the lowest value, and among tied seats returns the
        // largest position. If positions 3 and 6 both hold 0, the result is 6. With no counted
        // seats, the result is 0.
        List<RoomQueueInfo> minLists = new ArrayList<>();
        List<Integer> list = new ArrayList<>();
        List<RoomQueueInfo> filterInfos = new ArrayList<>();

        for (int i = 0; i < AvRoomDataManager.get().mMicQueueMemberMap.size(); i++) {
            RoomQueueInfo queueInfo = AvRoomDataManager.get().mMicQueueMemberMap.valueAt(i);
            int position = AvRoomDataManager.get().mMicQueueMemberMap.keyAt(i);
            if (queueInfo.mChatRoomMember != null && position != -1 && position != POSITION_BOSS) {
                filterInfos.add(queueInfo);
            }
        }

        if (ListUtils.isEmpty(filterInfos)) {
            return 0;
        }

        RoomQueueInfo min = Collections.min(filterInfos);
        for (RoomQueueInfo queueInfo : filterInfos) {
            if (min.giftValueData.getLdValue().getValue().intValue() ==
                    queueInfo.giftValueData.getLdValue().getValue().intValue()) {
                minLists.add(queueInfo);
            }
        }

        for (RoomQueueInfo queueInfo : minLists) {
            list.add(AvRoomDataManager.get().getMicPosition(queueInfo.mChatRoomMember.getUserId()));
        }

        //排序，按照麦上位麦位最高的排序，取最低的那个为最小值
        Collections.sort(list);
        return list.get(list.size() - 1);
    }

    /**
     * 麦上有人下麦，魅力值清零（下麦的消息，一个麦下了，通知所有人，下麦的人）
     */
    public void handleDownMic(int position, String uid) {
        // Only positions other than -1 are zeroed, so the seat at key -1 keeps its value when
        // someone leaves it.
        if (!AvRoomDataManager.get().isShowGiftValue()) {
            return;
        }

        if (position == -1) {
            return;
        }

        updateByPos(position, 0);
    }

    @Deprecated
    public void handleDownCrowdedMic(int position, String uid) {
    }

    @Deprecated
    public void requestUpMic(int position, String uid) {

    }

    /**
     * Writes one seat directly, with no version check and no UpdateCharmEvent. The call does
     * nothing if the map, the seat or its GiftValueData is absent.
     */
    public void updateByPos(int index, long value) {
        SparseArray<RoomQueueInfo> mMicQueueMemberMap = AvRoomDataManager.get().mMicQueueMemberMap;
        if (mMicQueueMemberMap == null) {
            return;
        }

        RoomQueueInfo queueInfo = mMicQueueMemberMap.get(index);
        if (queueInfo == null || queueInfo.giftValueData == null) {
            return;
        }

        queueInfo.giftValueData.updateValue(value);
    }

    /**
     * @param isNeedNoticeOthers 是否把获取到的魅力值发消息通知房间内其他人
     */
    public void updateRoomGiftValue(boolean isNeedNoticeOthers) {
        if (!AvRoomDataManager.get().isShowGiftValue()) {
            return;
        }

        // doOnSuccess runs before the subscriber, so the snapshot is broadcast before it is
        // applied locally. It is then applied without a time check. If the observer hands over a
        // null value, updateAllMicGiftValueByMsg returns at once.
        GiftValueModel.get().getAll()
                .doOnSuccess(roomGiftValue -> {
                    if (!isNeedNoticeOthers) {
                        return;
                    }

                    sendRoomGiftValueMsg(roomGiftValue);
                })
                .subscribe(new DontWarnObserver<RoomGiftValue>() {
                    @Override
                    public void acceptThrowable(RoomGiftValue roomGiftValue, Throwable t) {
                        super.acceptThrowable(roomGiftValue, t);
                        updateAllMicGiftValueByMsg(roomGiftValue);
                    }
                });
    }

    /**
     * Sends the snapshot as a custom chat message to the current room, and only logs a failed
     * send. Nothing is sent while gift values are hidden.
     */
    public void sendRoomGiftValueMsg(RoomGiftValue roomGiftValue) {
        if (!AvRoomDataManager.get().isShowGiftValue()) {
            return;
        }

        RoomGiftValueAttachment roomGiftValueAttachment = new RoomGiftValueAttachment();
        roomGiftValueAttachment.setRoomGiftValue(roomGiftValue);

        ChatRoomMessage message = ChatRoomMessageBuilder.createCustomMessage(
                AvRoomDataManager.get().getRoomId(),
                roomGiftValueAttachment);

        IMNetEaseManager.get().sendChatRoomMessage(message, new Callback<ChatRoomMessage>() {
            @Override
            public void onSuccess(ChatRoomMessage param) {

            }

            @Override
            public void onFail(int code, String error) {
                Logger.e("onFail, "+ code +", "+ error);
            }
        });

    }

    /**
     * Debounces reconnects. With an accepted call at t=10000 ms, a call at 13000 is ignored and
     * one at 15000 is accepted. The fetch then waits five seconds on the main thread.
     */
    public void handleReconnect(boolean isNeedNoticeOthers) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - reConnectTimeFlag < 5 * 1000) {
            return;
        }

        reConnectTimeFlag = currentTime;

        Single.timer(5, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Skips the fetch if the user has left the room during the delay.
                        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
                            return;
                        }

                        GiftValueModel.get().getAll()
                                .subscribe(new DontWarnObserver<RoomGiftValue>() {
                                    @Override
                                    public void acceptThrowable(RoomGiftValue roomGiftValue, Throwable t) {
                                        super.acceptThrowable(roomGiftValue, t);
                                        // Here the snapshot is applied before it is broadcast, and
                                        // a failed send is ignored.
                                        updateAllMicGiftValueByMsg(roomGiftValue);

                                        if (!isNeedNoticeOthers || roomGiftValue == null) {
                                            return;
                                        }

                                        RoomGiftValueAttachment roomGiftValueAttachment = new RoomGiftValueAttachment();
                                        roomGiftValueAttachment.setRoomGiftValue(roomGiftValue);

                                        ChatRoomMessage message = ChatRoomMessageBuilder.createCustomMessage(
                                                AvRoomDataManager.get().getRoomId(),
                                                roomGiftValueAttachment);

                                        IMNetEaseManager.get().sendChatRoomMessage(message, new Callback<ChatRoomMessage>() {
                                            @Override
                                            public void onSuccess(ChatRoomMessage param) {

                                            }

                                            @Override
                                            public void onFail(int code, String error) {

                                            }
                                        });

                                    }
                                });
                    }
                });
    }

}
