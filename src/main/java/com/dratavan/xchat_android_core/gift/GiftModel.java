/*
 * Keeps a cache of the gift catalogue and the user's backpack, sends gifts in rooms, private
 * chats, the public chat hall, teams and dynamics, and turns gift chat room messages into room
 * events. A lazily created singleton requests the catalogue when it is built and stores it in two
 * GiftListInfo fields. The lookup and filter methods read these fields without blocking and start
 * a background refill when a field is empty. Every send entry point passes through sendGift, which
 * checks its input, works out the room uid from the receiver type, posts to the server, adjusts
 * local balances or the backpack, and sends room gifts back into the chat room. Gift attachments,
 * both received and sent by this client, go into a FIFO queue that a Handler drains one entry
 * every 150 ms, and parseChatRoomAttachment turns each entry into an event on the room event
 * stream.
 */
package com.dratavan.xchat_android_core.gift;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.orhanobut.logger.Logger;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.evveza.im.business.message.constant.MsgTypeEnum;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftListInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftMultiReceiverInfo;
import com.dratavan.xchat_android_core.gift.bean.LuckMoneyInfo;
import com.dratavan.xchat_android_core.gift.bean.MultiGiftReceiveInfo;
import com.dratavan.xchat_android_core.gift.event.UpdateKnapEvent;
import com.dratavan.xchat_android_core.gift.exception.GiftOutOfDateException;
import com.dratavan.xchat_android_core.gift.toolbox.GiftToolbox;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GiftAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GiftBatchAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MultiGiftAttachment;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.radish.RadishModel;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.giftvalue.GiftValueMrg;
import com.dratavan.xchat_android_core.room.giftvalue.bean.GiftValueCommonUpdate;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.dratavan.xchat_android_core.utils.net.PasswordNotRightExeption;
import com.dratavan.xchat_android_core.utils.net.RadishNotEnoughException;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 礼物相关Model
 */
public class GiftModel extends BaseModel implements IGiftModel {

    /**
     * The field must be volatile for the double-checked locking in get(). Without it, another
     * thread could see a non-null reference before the constructor's writes are visible.
     */
    private static volatile GiftModel model;
    /**
     * =============FIELDS
     */
    private Api api = RxNet.create(Api.class);
    /**
     * Only loadGiftInfoList sets this field, and getGiftInfoList reads it, so it stays null until
     * a loadGiftInfoList call succeeds.
     */
    private GiftListInfo giftListInfo;//直播间显示的礼物列表
    /**
     * Both loadGiftInfoList and requestGiftInfos set this field. findGiftInfoById,
     * getGiftInfosByType and non-backpack sends read it.
     */
    private GiftListInfo allGiftListInfo;//全部显示的礼物列表

    /**
     * Holds the backpack gifts from the last successful requestKnapGiftInfos. It is null before
     * that, and getKnapList and findGiftInfoByIdInKnapList treat null as "not loaded yet".
     */
    private List<GiftInfo> knapList;
    /**
     * An optional gate that sendGift puts in front of every send. When it is null, sends go
     * straight to the server.
     */
    private ISendGiftIntercept sendGiftIntercept;
    /**
     * Field initializers such as api, giftQueue and handler run before this body, even though
     * giftQueue and handler are declared further down, so the catalogue request started here has a
     * ready api. Subscribing with no consumer means the only effect is the doOnSuccess caching
     * into both list fields.
     */
    private GiftModel() {
        //禁止外部构造
        loadGiftInfoList(null).subscribe();
    }

    /**
     * The unsynchronized first check keeps later calls free of the lock. The second check inside
     * the lock stops two threads that both saw null from each building an instance.
     */
    public static GiftModel get() {
        if (model == null) {
            synchronized (GiftModel.class) {
                if (model==null) {
                    model = new GiftModel();
                }
            }
        }
        return model;
    }

    /**
     * API
     */
    private interface Api {

        /**
         * targetUids arrives as one joined string, and sendType carries the receiver type from
         * sendGift. Every caller here sets giftSource to 2 for backpack sends and 1 otherwise, and
         * dynamicId is -1 unless sendDynamicGift supplies it.
         */
        @FormUrlEncoded
        @POST("/gift/sendV4")
        Single<ServiceResult<GiftMultiReceiverInfo>> sendGift(@Field("targetUids") String targetUids,
                                                              @Field("roomUid") String roomUid,
                                                              @Field("giftId") int giftId,
                                                              @Field("giftNum") int giftNum,
                                                              @Field("msg") String msg,
                                                              @Field("sendType") int sendType,
                                                              @Field("giftSource") int giftSource,
                                                              @Field("chatSessionId") String chatSessionId,
                                                              @Field("dynamicId") long dynamicId,
                                                              @Field("wholeMicroFlag") boolean wholeMicroFlag);

        /**
         * The agent check used by isAgent; the request sends only the ticket.
         */
        @GET("/company/agent/isAgent")
        Single<ServiceResult<LuckMoneyInfo>> isAgent(@Query("ticket") String ticket);

        /**
         * The transfer used by sendPersonalLuckMoney. The uid field is always filled with the
         * logged-in user's uid rather than a value from the caller.
         */
        @FormUrlEncoded
        @POST("/company/agent/send")
        Single<ServiceResult<LuckMoneyInfo>> sendP2PLuckMoney(
                @Field("reciveUid") long reciveUid,
                @Field("uid") long uid,
                @Field("amount") double amount,
                @Field("ticket") String ticket,
                @Field("paymentPwd") String paymentPwd);

        /**
         * The backpack request; requestKnapGiftInfos caches its result in knapList.
         */
        @GET("backpack/listUserBackpackV2")
        Single<ServiceResult<List<GiftInfo>>> getGiftKnapList();

        /**
         * The catalogue request shared by requestGiftInfos and loadGiftInfoList. roomUid may be
         * null, as it is in the constructor.
         */
        @GET("/gift/listV3")
        Single<ServiceResult<GiftListInfo>>
        requestGiftInfos(@Query("roomUid") String roomUid);

    }

    /**
     * =============礼物展示队列
     */
    private List<CustomAttachment> giftQueue = new ArrayList<>();
    /**
     * Created once per model instance, and pulls giftQueue off one entry at a time.
     */
    private UiHandler handler = new UiHandler(this);

    /**
     * A static nested class holding only a WeakReference, so pending delayed messages keep no
     * strong reference to the model.
     */
    private static class UiHandler extends Handler {

        WeakReference<GiftModel> mReference;

        UiHandler(GiftModel reference) {
            mReference = new WeakReference<>(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            // A tick can still arrive after the model has been collected; the null check drops it
            // without touching the queue.
            GiftModel model = mReference.get();
            if (model==null) return;
            super.handleMessage(msg);
            // Each tick handles exactly one attachment, so bursts of gifts are spaced out instead
            // of all being dispatched at once.
            if (model.giftQueue.size()>0) {
                CustomAttachment remove = model.giftQueue.remove(0);
                if (remove!=null) {
                    model.parseChatRoomAttachment(remove);
                }
            }

            // The handler re-arms itself while entries remain. With three attachments queued
            // together, they are handled at about 150, 300 and 450 ms, and the chain stops once
            // the queue is empty.
            if (model.giftQueue.size()>0) {
                sendEmptyMessageDelayed(0, 150);
            }
        }
    }

    /**
     * Only the step from an empty queue to one entry schedules a tick. A non-empty queue already
     * has a tick pending or running that will re-arm itself. Scheduling on every add would stack
     * several pending ticks, which would drain the queue faster than one entry per 150 ms.
     */
    private void addGiftMessage(CustomAttachment attachment) {
        giftQueue.add(attachment);
        if (giftQueue.size()==1) {
            handler.sendEmptyMessageDelayed(0, 150);
        }
    }

    /**
     * This refresh updates only allGiftListInfo, so getGiftInfoList keeps filtering the older
     * giftListInfo until loadGiftInfoList runs.
     */
    @Override
    public Single<ServiceResult<GiftListInfo>> refreshGiftList(String roomUid) {
        return requestGiftInfos(roomUid);
    }


    /**
     * function:获取网络的GiftInfos
     */
    private Single<ServiceResult<GiftListInfo>> requestGiftInfos(String roomUid) {
        // Stores a freshly created proxy in api before each request. sendPersonalLuckMoney and
        // isAgent use whichever instance was stored last.
        api = RxNet.create(Api.class);
        return api.requestGiftInfos(roomUid)
                .compose(new Transformer<>())
                .doOnSuccess(new Consumer<ServiceResult<GiftListInfo>>() {
                    @Override
                    public void accept(ServiceResult<GiftListInfo> result) throws Exception {
                        // Only a success replaces the cache. A failed response keeps the previous
                        // catalogue and is just logged.
                        if (result.isSuccess()) {
                            allGiftListInfo = result.getData();
                        } else {
                            Logger.e("requestGiftInfos fail, code=" + result.getCode() + " msg="
                                    + result.getMessage());
                        }
                    }
                });
    }

    /**
     * 填充giftListInfo
     */
    @Override
    public Single<ServiceResult<GiftListInfo>> loadGiftInfoList(String roomUid) {
        // Sends the same request as requestGiftInfos, but on success fills both caches with the
        // same data object. The two fields share that object until requestGiftInfos later replaces
        // allGiftListInfo.
        api = RxNet.create(Api.class);
        return api.requestGiftInfos(roomUid)
                .compose(new Transformer<>())
                .doOnSuccess(new Consumer<ServiceResult<GiftListInfo>>() {
                    @Override
                    public void accept(ServiceResult<GiftListInfo> result) throws Exception {
                        if (result.isSuccess()) {
                            giftListInfo = result.getData();
                            allGiftListInfo = result.getData();
                        }
                    }
                });
    }

    /**
     * 获取用户背包中的可用礼物列表
     */
    @Override
    public Single<ServiceResult<List<GiftInfo>>> requestKnapGiftInfos() {
        api = RxNet.create(Api.class);
        return api.getGiftKnapList()
                .compose(new Transformer<>())
                .doOnSuccess(new Consumer<ServiceResult<List<GiftInfo>>>() {
                    @Override
                    public void accept(ServiceResult<List<GiftInfo>> result) throws Exception {
                        // A failed fetch leaves knapList unchanged, including leaving it null if
                        // it was never loaded.
                        if (result.isSuccess()) {
                            knapList = result.getData();
                        }
                    }
                });
    }

    @Override
    public List<GiftInfo> getKnapList() {
        // Never blocks. With a cache it returns the cached list object itself; without one it
        // starts a fetch and returns an empty list. The first call therefore always sees nothing,
        // and a later call sees the fetched result.
        if (knapList != null) return knapList;
        requestKnapGiftInfos().subscribe();
        return new ArrayList<GiftInfo>();
    }


    @Override
    public List<GiftInfo> getGiftInfoList(int giftType) {
        // Filters giftListInfo by giftType and drops every draw gift whatever the user's level,
        // unlike getGiftInfosByType. Each call builds a new list. When the cache is null, the
        // method starts loadGiftInfoList and returns an empty list.
        if (giftListInfo != null) {
            List<GiftInfo> giftInfos = giftListInfo.getGift();
            List<GiftInfo> arrGiftInfos = new ArrayList<>();
            for (GiftInfo giftInfo : giftInfos) {
                if (giftInfo.getGiftType() == giftType) {//是否属于某种类型
                    if (!isGiftDraw(giftInfo)) {
                        arrGiftInfos.add(giftInfo);
                    }
                }
            }
            return arrGiftInfos;
        } else {
            loadGiftInfoList(null).subscribe();
        }
        return new ArrayList<>();
    }


    @Override
    public List<GiftInfo> getGiftInfosByType(String roomUid, int giftType) {
        // A missing or empty catalogue starts a background requestGiftInfos for this roomUid and
        // returns an empty list for now; a later call sees the refilled cache.
        if (allGiftListInfo == null || allGiftListInfo.getGift() == null || allGiftListInfo.getGift().size() <= 0) {
            requestGiftInfos(roomUid).subscribe();
            return new ArrayList<>();
        }

        List<GiftInfo> infos = new ArrayList<>();

        for (int i = 0; i < allGiftListInfo.getGift().size(); i++) {
            // Keeps gifts of the requested type that are either not draw gifts or pass the
            // user-level check in isShowDrawGift.
            if (allGiftListInfo.getGift().get(i).getGiftType() == giftType && isShowDrawGift(allGiftListInfo.getGift().get(i))) {
                infos.add(allGiftListInfo.getGift().get(i));
            }
        }

        return infos;
    }

    /**
     * 是否是抽奖礼物
     */
    private boolean isGiftDraw(GiftInfo giftInfo) {
        // A gift counts as a draw gift only when getIsDraw() returns 1. A null gift counts as not
        // a draw gift.
        if (giftInfo == null) {
            return false;
        }
        if (giftInfo.getIsDraw() == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否可以显示该抽奖礼物
     */
    private boolean isShowDrawGift(GiftInfo giftInfo) {
        // Non-draw gifts always show. A draw gift shows only when the cached login user's
        // experience level reaches the gift's use level: a user at level 12 sees a use-level-10
        // gift, a user at level 9 does not. Missing user or level data hides the gift.
        if (!isGiftDraw(giftInfo)) {
            return true;
        }
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (giftInfo != null && userInfo != null && userInfo.getUserLevelVo() != null) {
            if (userInfo.getUserLevelVo().getExperLevelSeq() >= giftInfo.getUseLevel()) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 收到聊天室消息，礼物消息加入展示队列
     */
    @Override
    public void onReceiveChatRoomMessages(List<ChatRoomMessage> result) {
        // Only custom messages whose first header is one of the four gift headers are queued, and
        // all other messages are ignored. The cast assumes every custom message carries a
        // CustomAttachment.
        if (result != null && result.size() > 0) {
            for (ChatRoomMessage chatRoomMessage : result) {
                Logger.i("onReceiveChatRoomMessages", "count--->" + result.size());
                if (chatRoomMessage.getMsgType() == MsgTypeEnum.custom) {
                    CustomAttachment attachment = (CustomAttachment) chatRoomMessage.getAttachment();
                    if (attachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_GIFT
                            || attachment.getFirst() == CustomAttachment.CUSTOM_MSG_SEND_AMETHYST
                            || attachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_MULTI_GIFT
                            || attachment.getFirst() == CustomAttachment.CUSTOM_MSG_GIFT_SERVICE) {
                        addGiftMessage(attachment);
                    }
                }
            }
        }

    }

    /**
     * 信令 聊天室消息发送结果
     */
    @Override
    public void onSendRoomMessageSuccess(ChatRoomMessage chatRoomMessage) {
        // Handles messages this client sent, so the client's own gifts use the same queue and
        // display path as received ones, filtered by the same four headers.
        if (chatRoomMessage.getMsgType() == MsgTypeEnum.custom) {
            CustomAttachment attachment = (CustomAttachment) chatRoomMessage.getAttachment();
            if (attachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_GIFT
                    || attachment.getFirst() == CustomAttachment.CUSTOM_MSG_SEND_AMETHYST
                    || attachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_MULTI_GIFT
                    || attachment.getFirst() == CustomAttachment.CUSTOM_MSG_GIFT_SERVICE) {
                addGiftMessage(attachment);
            }
        }
    }


    /**
     * function: 处理IM出来的数据。
     */
    private void parseChatRoomAttachment(final CustomAttachment attachment) {
        // Dispatches on the first header, then on the second. Each cast relies on the header pair
        // being carried by the matching attachment subclass; a mismatch throws ClassCastException.
        // The plain gift header emits event 34 with single-receiver info and adds the gift's value
        // to the mic queue charm.
        if (attachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_GIFT) {
            GiftAttachment giftAttachment = (GiftAttachment) attachment;
            IMNetEaseManager.get().getChatRoomEventObservable().onNext(
                    new RoomEvent()
                            .setEvent(34)
                            .setGiftReceiveInfo(giftAttachment.getGiftReceiveInfo()));
            //增加麦序礼物价值
            GiftValueMrg.get().updateMicQueueCharm(GiftValueCommonUpdate.transformGift(giftAttachment.getGiftReceiveInfo()));
        } else if (attachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_MULTI_GIFT) {
            // Under the multi-gift header, the whole-mic sub type emits event 35 and the batch sub
            // type emits event 53, and both update the charm. Any other second value is ignored.
            if (attachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_MULTI_GIFT) {
                //麦上全麦
                MultiGiftAttachment multiGiftAttachment = (MultiGiftAttachment) attachment;
                MultiGiftReceiveInfo multiGiftReceiveInfo = multiGiftAttachment.getMultiGiftReceiveInfo();
                IMNetEaseManager.get().getChatRoomEventObservable().onNext(
                        new RoomEvent()
                                .setEvent(35)
                                .setMultiGiftReceiveInfo(multiGiftReceiveInfo));
                //增加麦序礼物价值
                GiftValueMrg.get().updateMicQueueCharm(GiftValueCommonUpdate.transformGift(multiGiftAttachment.getMultiGiftReceiveInfo()));
            } else if (attachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_TYPE_BATCH_SEND_GIFT) {
                GiftBatchAttachment giftBatchAttachment = (GiftBatchAttachment) attachment;
                GiftMultiReceiverInfo giftMultiReceiverInfo = giftBatchAttachment.getGiftMultiReceiverInfo();
                IMNetEaseManager.get().getChatRoomEventObservable().onNext(
                        new RoomEvent()
                                .setEvent(53)
                                .setGiftMultiReceiverInfo(giftMultiReceiverInfo));
                //增加麦序礼物价值
                GiftValueMrg.get().updateMicQueueCharm(GiftValueCommonUpdate.transformGift(giftBatchAttachment.getGiftMultiReceiverInfo()));
            }
        }else if(attachment.getFirst() == CustomAttachment.CUSTOM_MSG_GIFT_SERVICE){
            // The gift service header follows the same pattern: single emits event 34, multi emits
            // 35 and batch emits 53, and each also updates the mic queue charm.
            if(attachment.getSecond() == CustomAttachment.CUSTOM_MSG_GIFT_SERVICE_SINGLE_GIFT){
                GiftAttachment giftAttachment = (GiftAttachment) attachment;
                IMNetEaseManager.get().getChatRoomEventObservable().onNext(
                        new RoomEvent()
                                .setEvent(34)
                                .setGiftReceiveInfo(giftAttachment.getGiftReceiveInfo()));
                //增加麦序礼物价值
                GiftValueMrg.get().updateMicQueueCharm(GiftValueCommonUpdate.transformGift(giftAttachment.getGiftReceiveInfo()));
            }else if(attachment.getSecond() == CustomAttachment.CUSTOM_MSG_GIFT_SERVICE_MULTI_GIFT){
                //麦上全麦
                MultiGiftAttachment multiGiftAttachment = (MultiGiftAttachment) attachment;
                MultiGiftReceiveInfo multiGiftReceiveInfo = multiGiftAttachment.getMultiGiftReceiveInfo();
                IMNetEaseManager.get().getChatRoomEventObservable().onNext(
                        new RoomEvent()
                                .setEvent(35)
                                .setMultiGiftReceiveInfo(multiGiftReceiveInfo));
                //增加麦序礼物价值
                GiftValueMrg.get().updateMicQueueCharm(GiftValueCommonUpdate.transformGift(multiGiftAttachment.getMultiGiftReceiveInfo()));
            }else if(attachment.getSecond() == CustomAttachment.CUSTOM_MSG_GIFT_SERVICE_BATCH_GIFT){
                GiftBatchAttachment giftBatchAttachment = (GiftBatchAttachment) attachment;
                GiftMultiReceiverInfo giftMultiReceiverInfo = giftBatchAttachment.getGiftMultiReceiverInfo();
                IMNetEaseManager.get().getChatRoomEventObservable().onNext(
                        new RoomEvent()
                                .setEvent(53)
                                .setGiftMultiReceiverInfo(giftMultiReceiverInfo));
                //增加麦序礼物价值
                GiftValueMrg.get().updateMicQueueCharm(GiftValueCommonUpdate.transformGift(giftBatchAttachment.getGiftMultiReceiverInfo()));
            }
        } else if (attachment.getFirst() == CustomAttachment.CUSTOM_MSG_SEND_AMETHYST){
            // The amethyst header emits the same three events, but first turns off room banners on
            // the receive info. Unlike every other branch, it does not update the mic queue charm.
            if(attachment.getSecond() == CustomAttachment.CUSTOM_MSG_SEND_AMETHYST_ONE){
                GiftAttachment giftAttachment = (GiftAttachment) attachment;
                if (giftAttachment != null
                        && giftAttachment.getGiftReceiveInfo() != null) {
                    //设置不显示飘的礼物
                    giftAttachment.getGiftReceiveInfo().setShowRoomBanners(false);
                }
                IMNetEaseManager.get().getChatRoomEventObservable().onNext(
                        new RoomEvent()
                                .setEvent(34)
                                .setGiftReceiveInfo(giftAttachment.getGiftReceiveInfo()));
            } else if (attachment.getSecond() == CustomAttachment.CUSTOM_MSG_SEND_AMETHYST_ALL){
                //麦上全麦
                MultiGiftAttachment multiGiftAttachment = (MultiGiftAttachment) attachment;
                MultiGiftReceiveInfo multiGiftReceiveInfo = multiGiftAttachment.getMultiGiftReceiveInfo();
                //设置不显示飘的礼物
                if (multiGiftReceiveInfo != null) {
                    multiGiftReceiveInfo.setShowRoomBanners(false);
                }
                IMNetEaseManager.get().getChatRoomEventObservable().onNext(
                        new RoomEvent()
                                .setEvent(35)
                                .setMultiGiftReceiveInfo(multiGiftReceiveInfo));
            }else if(attachment.getSecond() == CustomAttachment.CUSTOM_MSG_SEND_AMETHYST_MORE){
                GiftBatchAttachment giftBatchAttachment = (GiftBatchAttachment) attachment;
                GiftMultiReceiverInfo giftMultiReceiverInfo = giftBatchAttachment.getGiftMultiReceiverInfo();
                //设置不显示飘的礼物
                if (giftMultiReceiverInfo != null) {
                    giftMultiReceiverInfo.setShowRoomBanners(false);
                }
                IMNetEaseManager.get().getChatRoomEventObservable().onNext(
                        new RoomEvent()
                                .setEvent(53)
                                .setGiftMultiReceiverInfo(giftMultiReceiverInfo));
            }
        }
    }

    @Override
    public Single<ServiceResult<GiftMultiReceiverInfo>> sendGift(int giftId, int giftNum, List<Long> targetUids, int receiverType, int giftSource, String msg, boolean isKnap, boolean isWholeMic, String chatSessionId, long dynamicId) {
        // Empty targets, a non-positive count or an unknown gift end in an errored Single before
        // any network call, so callers get the failure through onError rather than as a thrown
        // exception.
        if (ListUtils.isEmpty(targetUids)) {
            return Single.error(new Throwable("targetUids is empty"));
        }
        if (giftNum <= 0) {
            return Single.error(new Throwable("giftNum must larger than 0"));
        }

        // Backpack sends look the gift up in knapList and other sends in allGiftListInfo. If the
        // relevant cache has not loaded, the send fails with "giftInfo doesn't exist".
        GiftInfo giftInfo = isKnap ? findGiftInfoByIdInKnapList(giftId) : findGiftInfoById(giftId);
        if (giftInfo == null) {
            return Single.error(new Throwable("giftInfo doesn't exist"));
        }

        //房间内赠送取当前房间uid，公聊大厅取大厅uid
        String roomUid = null;
        // Receiver types 1 and 3 need a current room and send that room's uid, and type 5 sends
        // the public chat hall uid. Every other type, such as 2, 6 and 7 from the wrappers below,
        // sends a null roomUid.
        switch (receiverType) {
            case 1:
            case 3:
                RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (roomInfo == null) return Single.error(new Throwable("current room info is empty"));
                roomUid = String.valueOf(roomInfo.getUid());
                break;
            case 5:
                roomUid = InitialModel.get().getPublicChatHallUid();
        }


        // An effectively final copy, so the anonymous flatMap can refresh the catalogue for the
        // same room on code 8000.
        final String rUid = roomUid;
        String uidsString = StringUtil.joinTargetUidsToString(targetUids);

        api = RxNet.create(Api.class);
        // Building this Single sends nothing; the request runs only when the Single is subscribed.
        // This is what lets the intercept below hold the send back.
        Single<ServiceResult<GiftMultiReceiverInfo>> observable = api.sendGift(
                uidsString,
                roomUid,
                giftInfo.getGiftId(),
                giftNum,
                msg,
                receiverType,
                giftSource,
                chatSessionId,
                dynamicId,
                isWholeMic)
                .compose(RxHelper.handleSchedulers())
                .flatMap(new Function<ServiceResult<GiftMultiReceiverInfo>, SingleSource<ServiceResult<GiftMultiReceiverInfo>>>() {
                    @Override
                    public SingleSource<ServiceResult<GiftMultiReceiverInfo>> apply(ServiceResult<GiftMultiReceiverInfo> result) throws Exception {
                        // On success, local balances or the backpack are adjusted right away from
                        // the request values, not from a server balance.
                        if (result.isSuccess()) //礼物赠送成功,直接修改
                        {
                            // Backpack sends post UpdateKnapEvent with the total number of gifts
                            // used: 3 gifts to 2 targets reports 6.
                            if (isKnap) {
                                EventBus.getDefault().post(new UpdateKnapEvent(giftId, giftNum * targetUids.size()));
                            } else {
                                // The currency depends on the consume type: 2 debits radish, 4
                                // debits black diamonds, and any other value debits gold. Each
                                // debit is price times count times targets, so price 10, count 3
                                // and 2 targets debits 60.
                                if (giftInfo.getConsumeType() == 2) {
                                    //消费白萝卜
                                    RadishModel.get().minusRadish(giftInfo.getGoldPrice() * giftNum * targetUids.size());
                                } else if (giftInfo.getConsumeType() == 4) { //消费黑钻
                                    PayModel.get().minusBlackDiamond(giftInfo.getGoldPrice() * giftNum * targetUids.size());
                                } else { //消费金币
                                    PayModel.get().minusGold(giftInfo.getGoldPrice() * giftNum * targetUids.size());
                                }
                            }

                            GiftMultiReceiverInfo giftMultiReceiverInfo = result.getData();
                            // This check runs after the debit or backpack event above. A response
                            // that names a different gift id becomes an error, and no room message
                            // is sent.
                            if (giftId != giftMultiReceiverInfo.getGiftId()) {
                                return Single.error(RxHelper.createThrowable(result));
                            }

                            //主动给聊天室中发送消息
                            if (receiverType == 1 || receiverType == 3) {
                                // Only receiver types 1 and 3 broadcast. One target that the
                                // server also reports as one user sends the single-gift message.
                                // Otherwise whole-mic sends use the multi-gift message, and the
                                // rest send the batch message built from the raw response data.
                                if (targetUids.size() == 1 &&
                                        giftMultiReceiverInfo.getTargetUsers().size() == 1) {
                                    //花式指令单人赠送
                                    GiftToolbox.sendGiftRoomMessage(GiftToolbox.transformToGiftReceiveInfo(giftMultiReceiverInfo));
                                } else {
                                    if (isWholeMic) {
                                        //全麦指令
                                        GiftToolbox.sendMultiGiftRoomMessage(GiftToolbox.transformToMultiGiftReceiveInfo(giftMultiReceiverInfo));
                                    } else {
                                        //连发礼物指令
                                        GiftToolbox.sendBatchGiftRoomMessage(result.getData());
                                    }
                                }
                            }
                            return Single.just(result);
                        }
                        else if (result.getCode() == 2103) //余额不足
                        {
                            // Code 2103 fires room event 16 before failing with
                            // BalanceNotEnoughExeption, so room listeners can react without
                            // subscribing to this Single.
                            IMNetEaseManager.get().getChatRoomEventObservable()
                                    .onNext(new RoomEvent()
                                            .setEvent(16));
                            return Single.error(new BalanceNotEnoughExeption(result.getMessage()));
                        } else if (881201 == result.getCode()) {
                            // Code 881201 posts event 54 but has no return of its own, so it
                            // continues to the generic createThrowable error at the end.
                            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(54));
                        } else if (result.getCode() == 8000){
                            // 礼物过期刷新礼物列表
                            IMNetEaseManager.get().getChatRoomEventObservable()
                                    .onNext(new RoomEvent()
                                            .setEvent(36)
                                            .setMessage(result.getMessage()));
                            // Code 8000 posts event 36 with the server message, refreshes
                            // allGiftListInfo in the background for the resolved room uid, then
                            // fails with GiftOutOfDateException.
                            requestGiftInfos(rUid).subscribe();
                            return Single.error(new GiftOutOfDateException(result.getMessage()));
                        } else if (result.getMessage() != null) {
                            // Any other failure that has a message is shown as a toast and
                            // returned as RadishNotEnoughException, whatever its code. Only a
                            // failure with a null message reaches the generic error below.
                            ToastUtils.show(result.getMessage());
                            return Single.error(new RadishNotEnoughException(result.getMessage()));
                        }
                        return Single.error(RxHelper.createThrowable(result));
                    }
                });
        // With an intercept set, the intercept's Single runs first and the send is subscribed only
        // after it emits, and the emitted value is ignored. If the intercept fails, the request is
        // never made and the intercept's error reaches the caller.
        if (sendGiftIntercept != null) {
            return sendGiftIntercept.intercept().flatMap(new Function<Object, SingleSource<? extends ServiceResult<GiftMultiReceiverInfo>>>() {
                @Override
                public SingleSource<? extends ServiceResult<GiftMultiReceiverInfo>> apply(
                        Object o) throws Exception {
                    return observable;
                }
            });
        } else {
            return observable;
        }
    }

    /**
     * Replaces any earlier intercept, and null removes it. sendGift reads this field on each call,
     * so the change affects only sends started afterwards.
     */
    public void setSendGiftIntercept(ISendGiftIntercept sendGiftIntercept) {
        this.sendGiftIntercept = sendGiftIntercept;
    }

    public GiftModel.ISendGiftIntercept getSendGiftIntercept(){
        return sendGiftIntercept;
    }


    /**
     * 房间礼物赠送接口
     */
    @Override
    public Single<ServiceResult<GiftMultiReceiverInfo>> sendRoomGift(int giftId, List<Long> targetUids, int giftNum, String msg, boolean isKnap, boolean isWholeMic) {
        Log.e("GiftDialog","sendRoomGift() called with: giftId = [" + giftId + "], targetUids = [" + targetUids + "], giftNum = [" + giftNum + "], msg = [" + msg + "], isKnap = [" + isKnap + "], isWholeMic = [" + isWholeMic + "]");
        // Sends as receiver type 3, so a current room is required and a successful send is
        // broadcast to that room. giftSource is 2 for backpack gifts and 1 otherwise.
        return sendGift(giftId,
                giftNum,
                targetUids,
                3,
                isKnap ? 2 : 1,
                msg,
                isKnap,
                isWholeMic,
                null,
                -1);
    }

    @Override
    public Single<ServiceResult<GiftMultiReceiverInfo>> sendPersonalGift(int giftId,
                                                              long targetUid,
                                                              int giftNum,
                                                              String msg,
                                                              boolean isKnap) {
        List<Long> targetUids = new ArrayList<>();
        targetUids.add(targetUid);
        // Receiver type 2 with one target: the request carries no room uid and the gift is not
        // broadcast to a chat room.
        return sendGift(giftId,
                giftNum,
                targetUids,
                2,
                isKnap ? 2 : 1,
                msg,
                isKnap,
                false,
                null,
                -1);
    }

    @Override
    public Single<ServiceResult<GiftMultiReceiverInfo>> sendPersonalGiftInPublicChatHall(int giftId,
                                                              long targetUid,
                                                              int giftNum,
                                                              String msg,
                                                              boolean isKnap) {
        List<Long> targetUids = new ArrayList<>();
        targetUids.add(targetUid);
        // Receiver type 5 resolves the public chat hall uid. No chat room message is sent, because
        // only types 1 and 3 broadcast.
        return sendGift(giftId,
                giftNum,
                targetUids,
                5,
                isKnap ? 2 : 1,
                msg,
                isKnap,
                false,
                null,
                -1);
    }

    @Override
    public Single<ServiceResult<LuckMoneyInfo>> sendPersonalLuckMoney(long receiverUid, long targetUid, int amount, String ticket, String paymentPwd) {
        // The sender is always the logged-in uid. The request goes through the stored api instance
        // without creating a new one.
        long currentUid = AuthModel.get().getCurrentUid();
        return api.sendP2PLuckMoney(receiverUid, currentUid, amount, ticket, paymentPwd)
                .flatMap(new Function<ServiceResult<LuckMoneyInfo>, Single<? extends ServiceResult<LuckMoneyInfo>>>() {
                    @Override
                    public Single<? extends ServiceResult<LuckMoneyInfo>> apply(ServiceResult<LuckMoneyInfo> result) throws Exception {
                        // Codes 2103 and 1409 become their own exception types so callers can tell
                        // them apart, and every other failure becomes a plain Exception with the
                        // server message. The work runs on io and the result arrives on the main
                        // thread.
                        if (result.isSuccess()) {
                            return Single.just(result);
                        } else if (result.getCode() == 2103) {//余额不足
                            return Single.error(new BalanceNotEnoughExeption(result.getMessage()));
                        } else if (result.getCode() == 1409) {//支付密码错误
                           return Single.error(new PasswordNotRightExeption(result.getMessage()));
                        }
                        return Single.error(new Exception(result.getMessage()));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<ServiceResult<LuckMoneyInfo>> isAgent(long uid, String ticket) {
        // A successful result passes through unchanged, and a failure becomes an Exception with
        // the server message. Both are delivered on the main thread.
        return api.isAgent(ticket).flatMap(new Function<ServiceResult, Single<ServiceResult<LuckMoneyInfo>>>() {
            @Override
            public Single<ServiceResult<LuckMoneyInfo>> apply(ServiceResult serviceResult)
                    throws Exception {
                if (serviceResult.isSuccess()) {
                    return Single.just(serviceResult);
                } else {
                    return Single.error(new Exception(serviceResult.getMessage()));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 检查是否能使用该贵族礼物
     */
    @Override
    public boolean canUseNobleGiftOrNot(GiftInfo giftInfo) {
        // A null gift is never usable and a non-noble gift always is. A noble gift needs a
        // logged-in uid, a cached user with noble info, and a noble level at least the gift's
        // level: noble level 5 may use a level-5 gift, level 4 may not.
        if (giftInfo == null) return false;
        if (!giftInfo.isNobleGift()) return true;

        long currentUid = AuthModel.get().getCurrentUid();
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (currentUid == 0 || userInfo == null
                || userInfo.getNobleInfo() == null
                || userInfo.getNobleInfo().getLevel() < giftInfo.getLevel()) {
            return false;
        }
        return true;
    }

    /**
     * function:查找GIftINfo
     */
    @Override
    public GiftInfo findGiftInfoById(int id) {
        // Searches allGiftListInfo in order and returns the first gift with a matching id. Returns
        // null when the catalogue has not loaded or the id is absent.
        if (allGiftListInfo!=null) {
            for (int i = 0; i < allGiftListInfo.getGift().size(); i++) {
                GiftInfo giftInfo = allGiftListInfo.getGift().get(i);
                if (giftInfo.getGiftId() == id) {
                    return giftInfo;
                }
            }
        }
        return null;
    }

    /**
     * function: 在背包列表中找
     */
    @Override
    public GiftInfo findGiftInfoByIdInKnapList(int id) {
        // Searches the cached backpack and returns null when it is not loaded or the id is absent.
        // A null result makes a backpack send fail early in sendGift.
        if (knapList != null) {
            for (GiftInfo giftInfo : knapList) {
                if (giftInfo.getGiftId() == id) {
                    return giftInfo;
                }
            }
        }
        return null;
    }

    @Override
    public Single<ServiceResult<GiftMultiReceiverInfo>> sendTeamGift(int giftId,
                                                                     long targetUid,
                                                                     int giftNum,
                                                                     String msg,
                                                                     boolean isKnap,
                                                                     String chatSessionId) {
        List<Long> targetUids = new ArrayList<>();
        targetUids.add(targetUid);
        // Receiver type 6 with chatSessionId passed through; the request carries no room uid and
        // nothing is broadcast to a chat room.
        return sendGift(giftId,
                giftNum,
                targetUids,
                6,
                isKnap ? 2 : 1,
                msg,
                isKnap,
                false,
                chatSessionId,
                -1);
    }

    @Override
    public void addNewGift(GiftInfo giftInfo) {

    }

    @Override
    public Single<ServiceResult<GiftMultiReceiverInfo>> sendDynamicGift(int giftId, long targetUid, int giftNum, String msg, boolean isKnap, long dynamicId) {
        List<Long> targetUids = new ArrayList<>();
        targetUids.add(targetUid);
        // Receiver type 7. This is the only wrapper that passes a real dynamicId; the others pass
        // -1.
        return sendGift(giftId,
                giftNum,
                targetUids,
                7,
                isKnap ? 2 : 1,
                msg,
                isKnap,
                false,
                null,
                dynamicId);
    }

    /**
     * A gate that sendGift runs before each send. Its Single must succeed for the send to go
     * ahead, and whatever value it emits is discarded.
     */
    public interface ISendGiftIntercept {

        Single<?> intercept();

    }
}
