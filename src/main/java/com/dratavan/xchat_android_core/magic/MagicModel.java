/*
 * Sends magic effects in a voice room and turns sent magic into room events and charm updates. A
 * send first looks the magic up in the cached list that getRemoteMagicList fills. It then posts to
 * the server, copies the local animation fields onto the result, deducts gold locally, and sends a
 * chat room message. When that message succeeds it is shown at once and queued. UiHandler drains
 * the queue one item every 150 ms, emitting a RoomEvent and updating mic charm for each.
 * getMagicInfo returns null until the list has loaded, so sends fail with UnKnowException before
 * then.
 */
package com.dratavan.xchat_android_core.magic;

import android.os.Handler;
import android.os.Message;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.evveza.im.business.chatroom.ChatRoomMessageBuilder;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.evveza.im.business.message.constant.MsgTypeEnum;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.exception.UnKnowException;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MagicAllMicAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MagicAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MagicBatchAttachment;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_core.magic.bean.MagicMultiReceiverInfo;
import com.dratavan.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.dratavan.xchat_android_core.magic.bean.MultiMagicReceivedInfo;
import com.dratavan.xchat_android_core.magic.exception.MagicOutOfDateException;
import com.dratavan.xchat_android_core.magic.toolbox.MagicToolbox;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.retry.ImRetryManager;
import com.dratavan.xchat_android_core.retry.RetryChatRoomMessage;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.giftvalue.GiftValueMrg;
import com.dratavan.xchat_android_core.room.giftvalue.bean.GiftValueCommonUpdate;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.dratavan.xchat_android_core.utils.net.FreezeException;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class MagicModel extends BaseModel implements IMagicModel {

    /**
     * Lazily created singleton; volatile together with the second null check in get() stops two
     * threads from each building an instance.
     */
    private static volatile IMagicModel model;
    /**
     * Cache of the non-noble magic list, set only by a successful getRemoteMagicList; while it is
     * null or empty, getMagicInfo finds nothing.
     */
    private List<MagicInfo> mMagicInfos;

    public static IMagicModel get() {
        if (model == null) {
            synchronized (MagicModel.class) {
                if (model == null){
                    model = new MagicModel();
                }
            }
        }
        return model;
    }

    private MagicModel() {
    }

    /**
     * Sent magic attachments waiting to be dispatched; UiHandler removes the head, and a non-empty
     * queue means a delayed message is already pending.
     */
    private List<CustomAttachment> magicQueue = new ArrayList<>();
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates this
     * model, so queue dispatch runs on that thread.
     */
    private UiHandler handler = new UiHandler(this);

    /**
     * Holds the model weakly so a pending delayed message does not keep it reachable; if the model
     * is gone, the message is dropped.
     */
    private static class UiHandler extends Handler {

        WeakReference<MagicModel> mReference;

        UiHandler(MagicModel model) {
            mReference = new WeakReference<>(model);
        }

        @Override
        public void handleMessage(Message msg) {
            final MagicModel model = mReference.get();
            if (model == null) return;

            super.handleMessage(msg);
            // Dispatches one attachment per message. For example, three attachments queued
            // together are handled about 150, 300 and 450 ms after the first was added.
            if (model.magicQueue.size() > 0) {
                CustomAttachment remove = model.magicQueue.remove(0);
                if (remove != null) {
                    model.parseChatRoomAttachment(remove);
                }
            }

            // Reposts only while items remain; once the queue is empty, the next add in
            // onSendRoomMessageSuccess sees size 1 and starts the cycle again.
            if (model.magicQueue.size() > 0) {
                sendEmptyMessageDelayed(0, 150);
            }
        }
    }

    /**
     * Only custom messages whose header type is send-magic are queued; any other message is
     * ignored.
     */
    private void onSendRoomMessageSuccess(ChatRoomMessage msg) {
        if (msg.getMsgType() == MsgTypeEnum.custom) {
            CustomAttachment attachment = (CustomAttachment) msg.getAttachment();
            if(attachment.getFirst() != CustomAttachment.CUSTOM_MSG_HEADER_TYPE_SEND_MAGIC) return;
            //魔法送的太快排队处理
            magicQueue.add(attachment);
            // Scheduling only for the first item keeps several delayed messages from running in
            // parallel; later items are picked up by the repost in UiHandler.
            if (magicQueue.size() == 1) {
                handler.sendEmptyMessageDelayed(0, 150);
            }
        }
    }

    /**
     * Picks the room event from the sub type and casts to the attachment class that goes with it,
     * so an attachment of another class under that sub type would throw ClassCastException.
     */
    private void parseChatRoomAttachment(CustomAttachment customAttachment) {
        if (customAttachment.getFirst() != CustomAttachment.CUSTOM_MSG_HEADER_TYPE_SEND_MAGIC)
            return;

        if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_SINGLE_MAGIC) {//魔法
            MagicAttachment attachment = (MagicAttachment) customAttachment;
            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(39).setMagicReceivedInfo(attachment.getMagicReceivedInfo()));
        } else if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_MULTI_MAGIC) {//全麦
            MagicAllMicAttachment attachment = (MagicAllMicAttachment) customAttachment;
            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(40).setMultiMagicReceivedInfo(attachment.getMultiMagicReceivedInfo()));
        } else if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_TYPE_BATCH_SEND_MAGIC) {//批量
            // Batch results are converted to MultiMagicReceivedInfo so subscribers of event 40 get
            // the same type as for all-mic magic.
            MagicBatchAttachment attachment = (MagicBatchAttachment) customAttachment;
            IMNetEaseManager.get().getChatRoomEventObservable().onNext(
                    new RoomEvent().setEvent(40)
                    .setMultiMagicReceivedInfo(MagicToolbox.transformToMultiMagicReceivedInfo(attachment
                            .getMagicMultiReceiverInfo())));
        }

        // Charm values are updated only after the room event has been emitted.
        handleMagicGiftValue(customAttachment);
    }

    @Override
    public void handleMagicGiftValue(CustomAttachment customAttachment) {
        if (customAttachment == null) return;
        if (customAttachment.getFirst() != CustomAttachment.CUSTOM_MSG_HEADER_TYPE_SEND_MAGIC)
            return;

        if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_SINGLE_MAGIC) {//魔法
            MagicAttachment attachment = (MagicAttachment) customAttachment;
            GiftValueMrg.get().updateMicQueueCharm(
                    GiftValueCommonUpdate.transformMagic(
                            attachment.getMagicReceivedInfo()
                    )
            );
        } else if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_MULTI_MAGIC) {//全麦
            MagicAllMicAttachment attachment = (MagicAllMicAttachment) customAttachment;
            GiftValueMrg.get().updateMicQueueCharm(
                    GiftValueCommonUpdate.transformMagic(
                            attachment.getMultiMagicReceivedInfo()
                    )
            );
        } else if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_TYPE_BATCH_SEND_MAGIC) {//批量
            MagicBatchAttachment attachment = (MagicBatchAttachment) customAttachment;
            GiftValueMrg.get().updateMicQueueCharm(
                    GiftValueCommonUpdate.transformMagic(
                            attachment.getMagicMultiReceiverInfo()
                    )
            );
        }
    }

    /**
     * 发送全麦魔法
     *
     * @param multiMagicReceivedInfo
     */
    private Single<RetryChatRoomMessage> sendMultiMagicMessage(MultiMagicReceivedInfo multiMagicReceivedInfo) {
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Without a current room or a payload, the caller gets an error Single instead of a
        // message.
        if (currentRoomInfo == null || multiMagicReceivedInfo == null) {
            return Single.error(new Throwable("房间信息或者收到魔法为空"));
        }

        // The sender is recorded as the current uid in string form; the batch builder below sets
        // no uid.
        long currentUid = AuthModel.get().getCurrentUid();
        MagicAllMicAttachment customAttachment1 = new MagicAllMicAttachment();
        customAttachment1.setUid(String.valueOf(currentUid));
        customAttachment1.setMultiMagicReceivedInfo(multiMagicReceivedInfo);
        ChatRoomMessage chatRoomMessage1 = ChatRoomMessageBuilder.createCustomMessage(currentRoomInfo.getRoomId(), customAttachment1);
        // Sent through ImRetryManager, which emits a RetryChatRoomMessage wrapper; sendBatchMagic
        // unwraps it with getMessage.
        return ImRetryManager.sendRoomGiftMsg(chatRoomMessage1);
    }

    /**
     * 发送批量魔法
     *
     * @param multiMagicReceivedInfo
     */
    private Single<RetryChatRoomMessage> sendBatchMagicMessage(MagicMultiReceiverInfo multiMagicReceivedInfo) {
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoomInfo == null || multiMagicReceivedInfo == null) {
            return Single.error(new Throwable("房间信息或者收到魔法为空"));
        }

        MagicBatchAttachment customAttachment2 = new MagicBatchAttachment();
        customAttachment2.setMagicMultiReceiverInfo(multiMagicReceivedInfo);
        // The message goes to the chat room identified by getRoomId, while the server send calls
        // use the room's getUid.
        ChatRoomMessage chatRoomMessage2 = ChatRoomMessageBuilder.createCustomMessage(currentRoomInfo.getRoomId(), customAttachment2);
        return ImRetryManager.sendRoomGiftMsg(chatRoomMessage2);
    }

    /**
     * 发送魔法
     *
     * @param single
     */
    @Override
    public Single<ChatRoomMessage> sendSingleMagicMessage(MagicReceivedInfo single) {
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoomInfo == null || single == null) {
            return Single.error(new Throwable("房间信息或者收到魔法为空"));
        }

        long currentUid = AuthModel.get().getCurrentUid();
        MagicAttachment customAttachment = new MagicAttachment();
        customAttachment.setUid(String.valueOf(currentUid));
        customAttachment.setMagicReceivedInfo(single);
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createCustomMessage(currentRoomInfo.getRoomId(), customAttachment);
        // Sent directly through IMNetEaseManager instead of ImRetryManager, so the result is a
        // plain ChatRoomMessage.
        return IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, false);
    }

    /**
     * 获取本地魔法列表
     *
     * @return
     */
    @Override
    public Single<List<MagicInfo>> getLocalMagicList() {
        // Serves the cache when it has entries; an empty or null cache triggers a remote fetch,
        // which refills it on success.
        if (!ListUtils.isEmpty(mMagicInfos)) {
            return Single.just(mMagicInfos);
        }
        return getRemoteMagicList();
    }

    /**
     * 获取远程魔法列表
     *
     * @return
     */
    @Deprecated
    @Override
    public Single<List<MagicInfo>> getRemoteMagicList() {
        return RxNet.create(Api.class)
                .getMagicList()
                .compose(new Transformer<>())
                .flatMap((Function<ServiceResult<List<MagicInfo>>, SingleSource<List<MagicInfo>>>) listServiceResult -> {
                    // Three failures are told apart: no result at all, success without data, and a
                    // failed result reported with its code.
                    if (listServiceResult == null) {
                        return Single.error(new Throwable("获取魔法列表失败,未知错误"));
                    }

                    if (listServiceResult.isSuccess() && listServiceResult.getData() != null) {
                        // Subscribers get a filtered list, and doOnSuccess stores a second
                        // filtered copy, so the cache and the emitted list are separate list
                        // objects holding the same elements.
                        return Single.just(filterNobleMagic(listServiceResult.getData()));
                    } else if (listServiceResult.isSuccess() && listServiceResult.getData() == null) {
                        return Single.error(new Throwable("获取魔法列表失败,魔法列表信息为null"));
                    } else {
                        return Single.error(new Throwable("获取魔法列表失败,错误码：" + listServiceResult.getCode()));
                    }
                })
                .doOnSuccess(data -> mMagicInfos = filterNobleMagic(data));
    }

    /**
     * 丢弃贵族魔法
     *
     * @param magicInfos
     * @return
     */
    private List<MagicInfo> filterNobleMagic(List<MagicInfo> magicInfos) {
        // Builds a new list instead of editing the input's membership; a null input gives an empty
        // list.
        List<MagicInfo> data = new ArrayList<>();

        if (magicInfos == null) {
            return data;
        }

        for (int i = 0; i < magicInfos.size(); i++) {
            // Every input item, kept or dropped, has its magic type set to 0 in place before the
            // noble check.
            magicInfos.get(i).setMagicType(0);

            if (!magicInfos.get(i).isNobleMagic()) {
                data.add(magicInfos.get(i));
            }
        }
        return data;
    }

    /**
     * 发送魔法
     *
     * @param magicId
     * @return
     */
    @Override
    public Single<MagicReceivedInfo> sendMagic(int magicId, long uid) {
        // Depends on the cached list; before getLocalMagicList or getRemoteMagicList has loaded
        // it, this returns null and the send fails at once.
        MagicInfo magicInfo = getMagicInfo(magicId);
        if (magicInfo == null) {
            return Single.error(new UnKnowException());
        }

        // Requires a current room, since mCurrentRoomInfo is dereferenced here.
        long roomUid = AvRoomDataManager.get().mCurrentRoomInfo.getUid();
        String ticket = AuthModel.get().getTicket();
        // After a successful reply, the magic's price is deducted from local gold and
        // sendSingleMagicMessage is subscribed separately. The caller's Single therefore reflects
        // only the server send, while the room message result goes to onSendMagicMessage.
        return RxNet.create(Api.class)
                .sendSingleMagic(uid, magicId, roomUid, ticket)
                .compose(new Transformer<>())
                .flatMap((Function<ServiceResult<MagicReceivedInfo>, SingleSource<MagicReceivedInfo>>) listServiceResult -> {
                    // A reply marked as successful but carrying no data falls through to the code
                    // checks below.
                    MagicReceivedInfo data = listServiceResult.getData();
                    if (listServiceResult.isSuccess() && data != null) {
                        // The result's path animation, explode animation and position are
                        // overwritten with the values from the local MagicInfo.
                        data.setPathAnim(magicInfo.getPathAnim());
                        data.setExplodeAnim(magicInfo.getExplodeAnim());
                        data.setPosition(magicInfo.getPosition());
                        return Single.just(data);
                    } else if (listServiceResult.getCode() == 2103) {
                        // Code 2103 becomes BalanceNotEnoughExeption and 8000 becomes
                        // MagicOutOfDateException, both carrying the server message; any other
                        // failure becomes UnKnowException.
                        return Single.error(new BalanceNotEnoughExeption(listServiceResult.getMessage()));
                    } else if (listServiceResult.getCode() == 8000) {
                        return Single.error(new MagicOutOfDateException(listServiceResult.getMessage()));
                    } else {
                        return Single.error(new UnKnowException());
                    }
                })
                .doOnSuccess(sendMagic -> {
                    //while sending magic successfully, real time to minus user's gold
                    PayModel.get().minusGold(magicInfo.getPrice());
                    //after sending magic successfully, send a room msg so others can see this magic
                    sendSingleMagicMessage(sendMagic).subscribe(this::onSendMagicMessage);
                });
    }

    @Override
    public Single<MagicMultiReceiverInfo> sendBatchMagic(int magicId, int magicNumber, List<Long> targetUids, boolean isAllMic) {
        MagicInfo magicInfo = getMagicInfo(magicId);
        // A missing magic, a null target list or an empty target list skips the request and falls
        // through to the UnKnowException at the end.
        if (magicInfo != null && targetUids != null && targetUids.size() > 0) {
            long roomUid = AvRoomDataManager.get().mCurrentRoomInfo.getUid();
            return RxNet.create(Api.class)
                    .sendBatchMagic(roomUid, StringUtil.joinTargetUidsToString(targetUids), magicId, magicNumber)
                    .compose(new Transformer<>())
                    .flatMap((Function<ServiceResult<MagicMultiReceiverInfo>, SingleSource<MagicMultiReceiverInfo>>) listServiceResult -> {
                        // Uses the same reply handling as sendMagic, plus code 402, which becomes
                        // FreezeException.
                        MagicMultiReceiverInfo data = listServiceResult.getData();
                        if (listServiceResult.isSuccess() && data != null) {
                            data.setPathAnim(magicInfo.getPathAnim());
                            data.setExplodeAnim(magicInfo.getExplodeAnim());
                            data.setPosition(magicInfo.getPosition());
                            return Single.just(data);
                        } else if (listServiceResult.getCode() == 2103) {
                            return Single.error(new BalanceNotEnoughExeption(listServiceResult.getMessage()));
                        } else if (listServiceResult.getCode() == 8000){
                            return Single.error(new MagicOutOfDateException(listServiceResult.getMessage()));
                        }else if (listServiceResult.getCode() == 402){
                            return Single.error(new FreezeException(listServiceResult.getMessage()));
                        }else {
                            return Single.error(new UnKnowException());
                        }
                    }).doOnSuccess(multiMagicReceivedInfo -> {
                        // Gold drops by price times the number of targets; for example, price 10
                        // and three targets deduct 30.
                        PayModel.get().minusGold(magicInfo.getPrice() * targetUids.size());
                        // With isAllMic true, the batch Single is replaced before anything
                        // subscribes, so only the all-mic message, converted by MagicToolbox, is
                        // subscribed.
                        Single<RetryChatRoomMessage> observable = sendBatchMagicMessage(multiMagicReceivedInfo);
                        if (isAllMic) {
                            observable = sendMultiMagicMessage(MagicToolbox.transformToMultiMagicReceivedInfo(multiMagicReceivedInfo));
                        }
                        // The retry wrapper is unwrapped here; a null wrapper is passed on as a
                        // null message.
                        observable.subscribe((message, throwable) -> onSendMagicMessage(message == null ? null : message.getMessage(), throwable));
                    });

        }
        return Single.error(new UnKnowException());
    }

    /**
     * 发送房间礼物消息success
     *
     * @param message
     * @param throwable
     */
    private void onSendMagicMessage(ChatRoomMessage message, Throwable throwable) {
        // A sent message is added to the local message list at once and then queued for its room
        // event and charm update; on failure only the stack trace is printed.
        if (message != null) {
            IMNetEaseManager.get().addMessagesImmediately(message);
            onSendRoomMessageSuccess(message);
        } else {
            throwable.printStackTrace();
        }
    }

    /**
     * 获取某个人的魔法墙列表
     *
     * @param uid
     * @return
     */
    @Override
    public Single<List<MagicInfo>> getTargetMagicWall(long uid) {
        // Passes orderType 1 to the magic wall endpoint; errors are split the same way as in
        // getRemoteMagicList, and the result is not cached.
        return RxNet.create(Api.class)
                .getReceivedMagicList(uid, 1)
                .compose(new Transformer<>())
                .flatMap((Function<ServiceResult<List<MagicInfo>>, SingleSource<? extends List<MagicInfo>>>) listServiceResult -> {
                    if (listServiceResult == null) {
                        return Single.error(new Throwable("获取魔法墙失败,未知错误"));
                    }

                    if (listServiceResult.isSuccess() && listServiceResult.getData() != null) {
                        return Single.just(listServiceResult.getData());
                    } else if (listServiceResult.isSuccess() && listServiceResult.getData() == null) {
                        return Single.error(new Throwable("获取魔法墙失败,魔法墙信息为null"));
                    } else {
                        return Single.error(new Throwable("获取魔法墙失败,错误码：" + listServiceResult.getCode()));
                    }
                });
    }

    /**
     * 获取魔法信息
     *
     * @param magicId
     * @return
     */
    @Override
    public MagicInfo getMagicInfo(int magicId) {
        if (!ListUtils.isEmpty(mMagicInfos)) {
            // indexOf compares with equals, so an entry is found only when MagicInfo.equals
            // matches the probe built from magicId; no match gives null.
            int index = mMagicInfos.indexOf(new MagicInfo(magicId));
            if (index == -1) return null;
            return mMagicInfos.get(index);
        }
        return null;
    }

    /**
     * Retrofit endpoint declarations; RxNet.create builds the implementation, and the form-encoded
     * methods send their arguments as the named fields.
     */
    private interface Api {
        @Deprecated
        @POST("/giftmagic/list")
        Single<ServiceResult<List<MagicInfo>>> getMagicList();

        @GET("/magicwall/get")
        Single<ServiceResult<List<MagicInfo>>> getReceivedMagicList(@Query("uid") long uid, @Query("orderType") int orderType);

        /**
         * 发送单个魔法
         */
        @FormUrlEncoded
        @POST("/giftmagic/v1/send/single")
        Single<ServiceResult<MagicReceivedInfo>> sendSingleMagic(@Field("targetUid") long uid, @Field("giftMagicId") int magicId, @Field("roomUid") long roomUid, @Field("ticket") String ticket);

        /**
         * 发送全麦魔法
         */
        @FormUrlEncoded
        @POST("/giftmagic/v1/send/wholemicro")
        Single<ServiceResult<MultiMagicReceivedInfo>> sendAllMicMagic(@Field("uid") long uid, @Field("targetUids") String targetUids,
                @Field("giftMagicId") int magicId, @Field("roomUid") long roomUid,
                @Field("ticket") String ticket);

        /**
         * 批量发送魔法
         */
        @FormUrlEncoded
        @POST("/giftmagic/v1/batch/send")
        Single<ServiceResult<MagicMultiReceiverInfo>> sendBatchMagic(@Field("roomUid") long roomUid, @Field("targetUids") String targetUids,
                @Field("giftMagicId") int magicId, @Field("giftMagicNum") int magicNumber);

    }
}
