/*
 * Implements red-packet features on top of a Retrofit interface built through RxNet, the chat-room
 * manager and the payment model. The room and site-wide packet calls (dispatch, claim, status,
 * lists, receive flag) return Singles that the caller must subscribe to. Side effects in
 * doOnSuccess, such as changing the local gold balance through PayModel and announcing a dispatch
 * in the room, happen only on subscription. setRedpacketSwitch caches the feature switches in
 * switchVo, and the isOpen and rate getters read them; until then the getters report closed and
 * zero. The older packet endpoints pass through handleBeanData on the IO and main-thread
 * schedulers.
 */
package com.dratavan.xchat_android_core.redPacket;

import com.orhanobut.logger.Logger;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.bean.response.result.ActionDialogResult;
import com.dratavan.xchat_android_core.bean.response.result.RedDrawListInfoResult;
import com.dratavan.xchat_android_core.bean.response.result.RedPacketResult;
import com.dratavan.xchat_android_core.bean.response.result.WithdrawRedListResult;
import com.dratavan.xchat_android_core.bean.response.result.WithdrawRedSucceedResult;
import com.dratavan.xchat_android_core.initial.bean.InitInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.dratavan.xchat_android_core.redPacket.bean.RedDrawListInfo;
import com.dratavan.xchat_android_core.redPacket.bean.RedPacketInfo;
import com.dratavan.xchat_android_core.redPacket.bean.WithdrawRedListInfo;
import com.dratavan.xchat_android_core.redPacket.bean.WithdrawRedSucceedInfo;
import com.dratavan.xchat_android_core.redPacket.bean_in99.ClaimRedpacketUserVo;
import com.dratavan.xchat_android_core.redPacket.bean_in99.ClaimRedpacketVo;
import com.dratavan.xchat_android_core.redPacket.bean_in99.DispatchRedPacketResult;
import com.dratavan.xchat_android_core.redPacket.bean_in99.ReceiveRedpacketVo;
import com.dratavan.xchat_android_core.redPacket.bean_in99.RedpacketSwitchVo;
import com.dratavan.xchat_android_core.redPacket.bean_in99.SendRedpacketVo;
import com.dratavan.xchat_android_core.redPacket.event.GetRedInfoEvent;
import com.dratavan.xchat_android_core.utils.TextUtils;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class RedPacketModel extends BaseModel implements IRedPacketModel {

    /**
     * 房间红包
     */
    public static final int TYPE_ROOM = 1;
    /**
     * 全站红包
     */
    public static final int TYPE_FULL = 2;
    /**
     * 红包领取成功
     */
    public static final int STATUS_CLAIM_SUCCESS = 1;
    /**
     * 已经领取过/被自己抢过
     */
    public static final int STATUS_CLAIM_RECEIVED = 2;
    /**
     * 红包已经过期
     */
    public static final int STATUS_CLAIM_EXPIRED = 3;
    /**
     * 红包已经领完
     */
    public static final int STATUS_CLAIM_OVER = 4;

    /**
     * Snapshot of the room switch, full-site switch and rate, copied from InitInfo. It is null
     * until setRedpacketSwitch receives a non-null InitInfo, and each call replaces it whole
     * rather than changing it in place.
     */
    private RedpacketSwitchVo switchVo;

    /**
     * Returns the shared instance, which the holder class creates once, on the first call.
     */
    public static RedPacketModel get() {
        return Helper.INSTANCE;
    }

    private static final class Helper {
        public static final RedPacketModel INSTANCE = new RedPacketModel();
    }

    private RedPacketModel() {
    }

    @Override
    public void sendMsg(long roomId, String msg) {
        // The Single's two-argument callback gets a non-null exception on failure, which is
        // logged, and otherwise gets the sent message in param.
        IMNetEaseManager.get().sendTextMsg(roomId, msg).subscribe((param, exception) -> {
            if (exception != null) {
                Logger.e("sendMsg fail", exception);
            } else {
                //房间没发生变化，才能插入数据
                if (AvRoomDataManager.get().getRoomId() == roomId) {
                    // Hands the sent message to addMessagesImmediately. The check above skips this
                    // if the user moved, for example from room 10 to room 20, while a send to room
                    // 10 was in flight.
                    IMNetEaseManager.get().addMessagesImmediately(param);
                }
            }
        });
    }

    @Override
    public void sendMessage(long roomId, ChatRoomMessage chatRoomMessage) {
        // A null message returns quietly, with nothing sent and nothing logged.
        if (chatRoomMessage == null) {
            return;
        }
        // false is passed as sendChatRoomMessage's second argument. The observer works like
        // sendMsg: it appends on success only while the user is still in roomId, and it logs
        // failures.
        IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, false).subscribe(new SingleObserver<ChatRoomMessage>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(ChatRoomMessage param) {
                if (AvRoomDataManager.get().getRoomId() == roomId) {
                    IMNetEaseManager.get().addMessagesImmediately(param);
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.e("sendMsg fail", e);
            }
        });
    }

    @Override
    public Single<ClaimRedpacketVo> getRedPacketStatus(long redPacketId) {
        // Unwraps the ServiceResult into its data and turns any failure into an error on the
        // returned Single.
        return RxNet.create(Api.class)
                .getRedPacketStatus(redPacketId)
                .compose(RxHelper.handleSchedulers())
                .map(new Function<ServiceResult<ClaimRedpacketVo>, ClaimRedpacketVo>() {
                    @Override
                    public ClaimRedpacketVo apply(ServiceResult<ClaimRedpacketVo> serviceResult) throws Exception {
                        // The try/catch exists only to rethrow through sneakyThrow, because
                        // Function.apply declares Exception and cannot declare the plain Throwable
                        // objects built below.
                        try {
                            // A null result fails with a fixed prompt asking the user to retry.
                            if (serviceResult == null) {
                                throw new Throwable("数据异常，请重新尝试");
                            }
                            // On success the data is returned as is; in RxJava 2, a null returned
                            // from map makes the Single fail with a NullPointerException.
                            if (serviceResult.isSuccess()) {
                                return serviceResult.getData();
                            }
                            // When isEmptyText reports the server message as non-empty, that
                            // message becomes the error text; otherwise the generic network prompt
                            // below is used.
                            if (!TextUtils.isEmptyText(serviceResult.getMessage())) {
                                throw new Throwable(serviceResult.getMessage());
                            }
                            throw new Throwable("网络异常，请重新尝试");
                        } catch (Throwable throwable) {
                            // The Throwable passes through unchanged, so subscribers receive the
                            // exact object built above rather than a wrapper.
                            throw sneakyThrow(throwable);
                        }
                    }

                    // 不声明受检异常，原样抛出 Throwable
                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                        // The cast to T is erased at runtime, so this rethrows the original object
                        // without declaring a checked exception; the RuntimeException return type
                        // lets callers write throw in front of the call.
                        throw (T) thrown;
                    }
                });
    }

    /**
     * 派红包
     *
     * @param goldMoney  金额
     * @param goldNumber 个数
     * @param context    描述
     * @return 派红包结果
     */
    @Override
    public Single<ServiceResult<DispatchRedPacketResult>> dispatchRedPacket(float goldMoney, int goldNumber, String context, int type) {
        // roomId is read once when the request is built; the notice below goes to that same room.
        // type should be TYPE_ROOM or TYPE_FULL.
        final long roomId = AvRoomDataManager.get().getRoomId();
        // The Transformer is applied before doOnSuccess, so the side effects see its output, and
        // they fire only for a subscribed, successful emission.
        return RxNet.create(Api.class)
                .dispatchRedPacket(roomId,
                        goldMoney, goldNumber, context, type)
                .compose(new Transformer<>())
                .doOnSuccess(result -> {
                    // Gold is deducted locally only when the server reports success; dispatching
                    // 100.0, for example, calls minusGold(100.0) once. A failed or null result
                    // leaves both the balance and the room untouched.
                    if (result != null && result.isSuccess()) {
                        // 派送成功 扣费
                        PayModel.get().minusGold(goldMoney);
                        // 发送特定消息 - 提醒房间内用户抢红包
                        sendMsg(roomId,
                                "超级土豪的我撒钱啦，快抢快抢");
                    }
                });

    }

    /**
     * 抢红包
     *
     * @param redPacketId 红包Id
     * @return 抢红包结果，领取成功时加钱
     */
    @Override
    public Single<ServiceResult<ClaimRedpacketVo>> receiveRedPacket(long redPacketId) {
        // The raw ServiceResult goes back to callers so they can read the claim status themselves;
        // the doOnSuccess below only updates the local gold balance.
        return RxNet.create(Api.class)
                .receiveRedPacket(redPacketId)
                .compose(new Transformer<>())
                .doOnSuccess(result -> {
                    if (result != null && result.isSuccess()) {
                        final ClaimRedpacketVo data = result.getData();
                        // 领取成功
                        if (data != null && data.getClaimRedpacketStatus() == STATUS_CLAIM_SUCCESS) {
                            final ClaimRedpacketUserVo claimRedpacketUser = data.getClaimRedpacketUser();
                            // 加钱
                            if (claimRedpacketUser != null && claimRedpacketUser.getClaimedAmount() > 0) {
                                PayModel.get().plusGold(claimRedpacketUser.getClaimedAmount());
                            }
                        }
                    }
                });
    }

    @Override
    public Single<ReceiveRedpacketVo> getReceiveRedlist(int pageNo, int pageSize) {
        // Success yields the page data. Failure becomes an error whose message holds the server
        // code and message, so code 1404 with message x gives "errCode=1404 errMsg=x".
        return RxNet.create(Api.class)
                .getReceiveRedlist(pageNo, pageSize)
                .compose(new Transformer<>())
                .flatMap(result -> {
                    if (result != null && result.isSuccess()) {
                        return Single.just(result.getData());
                    }
                    if (result != null) {
                        Logger.e("getReceiveRedlist fail, " + result.getCode() + " " + result.getMessage());
                        return Single.error(new Throwable("errCode=" + result.getCode() + " errMsg=" + result.getMessage()));
                    }
                    // A null result is logged and turned into a generic unknown-error Throwable.
                    Logger.e("getReceiveRedlist fail, result is null.");
                    return Single.error(new Throwable("未知错误"));
                });
    }

    @Override
    public Single<SendRedpacketVo> getSendRedlist(int pageNo, int pageSize) {
        // Uses the same success and failure mapping as getReceiveRedlist, applied to the list of
        // sent packets.
        return RxNet.create(Api.class)
                .getSendRedlist(pageNo, pageSize)
                .compose(new Transformer<>())
                .flatMap(result -> {
                    if (result != null && result.isSuccess()) {
                        return Single.just(result.getData());
                    }
                    if (result != null) {
                        Logger.e("getSendRedlist fail, " + result.getCode() + " " + result.getMessage());
                        return Single.error(new Throwable("errCode=" + result.getCode() + " errMsg=" + result.getMessage()));
                    }
                    Logger.e("getSendRedlist fail, result is null.");
                    return Single.error(new Throwable("未知错误"));
                });
    }

    @Override
    public Single<Boolean> getReceiveFlag(long redPacketId) {
        // Uses handleSchedulers rather than Transformer. A server answer other than success with
        // data true maps to false, not to an error; transport errors still reach the subscriber as
        // errors, because flatMap sees only successful emissions.
        return RxNet.create(Api.class)
                .getReceiveFlag(redPacketId)
                .compose(RxHelper.handleSchedulers())
                .flatMap(result -> {
                    // 成功且有数据
                    if (result.isSuccess() && result.getData() != null && result.getData()) {
                        return Single.just(true);
                    } else {
                        return Single.just(false);
                    }
                });
    }

    @Override
    public void setRedpacketSwitch(InitInfo initInfo) {
        // A null InitInfo keeps the previous switchVo, so switches loaded earlier stay in effect.
        if (initInfo == null) {
            return;
        }
        // Copies the two switches and the rate out of InitInfo, so later reads do not depend on
        // that object.
        RedpacketSwitchVo data = new RedpacketSwitchVo();
        data.setRedpacketRoomSwitch(initInfo.isRedpacketRoomSwitch());
        data.setRedpacketFullSwitch(initInfo.isRedpacketFullSwitch());
        data.setRate(initInfo.getRate());
        switchVo = data;
    }

    @Override
    public boolean isOpenRedPacketEntry() {
        // The entry opens when either kind is enabled: room on with full off gives true, while
        // both off, or no switches loaded yet, gives false.
        if (switchVo == null) {
            return false;
        }
        return switchVo.isRedpacketRoomSwitch() || switchVo.isRedpacketFullSwitch();
    }

    @Override
    public boolean isOpenRoomRedpacket() {
        // Before setRedpacketSwitch stores a snapshot, this and the full-site check both report
        // closed.
        if (switchVo == null) {
            return false;
        }
        return switchVo.isRedpacketRoomSwitch();
    }

    @Override
    public boolean isOpenFullRedpacket() {
        if (switchVo == null) {
            return false;
        }
        return switchVo.isRedpacketFullSwitch();
    }

    @Override
    public float getRedpacketRate() {
        // Returns 0 until the switches are loaded, so a caller that multiplies by the rate gets 0
        // rather than an exception.
        if (switchVo == null) {
            return 0f;
        }
        return switchVo.getRate();
    }

    @Override
    public Single<RedPacketInfo> getRedPacketInfo() {
        // Requests packet info for the logged-in uid from AuthModel, sent as a string. Success and
        // failure are also broadcast as GetRedInfoEvent, once per subscription.
        return RxNet.create(Api.class)
                .getRedPacket(String.valueOf(AuthModel.get().getCurrentUid()))
                .compose(RxHelper.handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(redPacketInfo -> EventBus.getDefault().post(new GetRedInfoEvent(redPacketInfo)))
                .doOnError(throwable -> {
                    // Event subscribers get only the failure's message, not the throwable itself.
                    EventBus.getDefault().post(new GetRedInfoEvent(throwable.getMessage()));
                });
    }

    @Override
    public Single<List<ActionDialogInfo>> getActionDialog(int type) {
        // The int type is sent in string form, so 3 becomes "3". Nothing is posted to the
        // EventBus, so only the returned Single reports the result.
        return RxNet.create(Api.class)
                .getRedBagDialogType(String.valueOf(type))
                .compose(RxHelper.handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<List<WithdrawRedListInfo>> getRedList() {
        // A plain fetch whose result reaches only the subscriber, the same as getActionDialog and
        // getRedDrawList.
        return RxNet.create(Api.class)
                .getRedBagList()
                .compose(RxHelper.handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<WithdrawRedSucceedInfo> getRedWithdraw(long uid, int packetId, String paymentPwd) {
        // uid and packetId are sent as strings in the query; the payment password and the auth
        // ticket from AuthModel go in the form body, out of the URL.
        return RxNet.create(Api.class)
                .getRedWithdraw(String.valueOf(uid), String.valueOf(packetId), paymentPwd,
                        AuthModel.get().getTicket())
                .compose(RxHelper.handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<List<RedDrawListInfo>> getRedDrawList() {
        // Has the same scheduler and handleBeanData handling as getRedList, with no EventBus post.
        return RxNet.create(Api.class)
                .getRedDrawList()
                .compose(RxHelper.handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    interface Api {
        // =======================房间/全站红包接口========================
        /**
         * 派红包
         *
         * @param roomId     房间Id
         * @param goldMoney  钱数
         * @param goldNumber 总个数
         */
        @POST("/redpacket/room_full/dispatch")
        Single<ServiceResult<DispatchRedPacketResult>> dispatchRedPacket(@Query("roomId") long roomId,
                                                                         @Query("amount") float goldMoney,
                                                                         @Query("count") int goldNumber,
                                                                         @Query("message") String context,
                                                                         @Query("type") int type);

        /**
         * 查询红包信息
         *
         * @param redPacketId 红包Id
         */
        @GET("/redpacket/room_full/redpacket-status-detail")
        Single<ServiceResult<ClaimRedpacketVo>> getRedPacketStatus(@Query("redPacketId") long redPacketId);

        /**
         * 抢红包
         *
         * @param redPacketId 红包Id
         */
        @POST("/redpacket/room_full/claim")
        Single<ServiceResult<ClaimRedpacketVo>> receiveRedPacket(@Query("redPacketId") long redPacketId);

        /**
         * 收到的红包列表
         */
        @POST("/redpacket/room_full/receive-redlist")
        Single<ServiceResult<ReceiveRedpacketVo>> getReceiveRedlist(@Query("pageNo") int pageNo,
                                                                    @Query("pageSize") int pageSize);

        /**
         * 获取某个红包是否已经领取
         */
        @POST("/redpacket/room_full/receive-flag")
        Single<ServiceResult<Boolean>> getReceiveFlag(@Query("redPacketId") long redPacketId);

        /**
         * 发出的红包列表
         */
        @POST("/redpacket/room_full/send-redlist")
        Single<ServiceResult<SendRedpacketVo>> getSendRedlist(@Query("pageNo") int pageNo,
                                                              @Query("pageSize") int pageSize);

        /**
         * 获取红包功能开关
         */
        @Deprecated
        @GET("/redpacket/room_full/switch")
        Single<ServiceResult<RedpacketSwitchVo>> getRedpacketSwitch();
        // =======================房间/全站红包接口========================

        /**
         * 查看Ta的红包
         */
        @GET("/statpacket/get")
        Single<RedPacketResult> getRedPacket(@Query("uid") String uid);

        /**
         * 活动弹窗
         */
        @GET("/activity/query")
        Single<ActionDialogResult> getRedBagDialogType(@Query("type") String type);

        /**
         * 红包列表
         */
        @GET("/redpacket/list")
        Single<WithdrawRedListResult> getRedBagList();

        /**
         * 领取红包列表
         */
        @GET("/redpacket/drawlist")
        Single<RedDrawListInfoResult> getRedDrawList();

        /**
         * 红包提现
         */
        @FormUrlEncoded
        @POST("/redpacket/withdraw")
        Single<WithdrawRedSucceedResult> getRedWithdraw(@Query("uid") String uid,
                                                        @Query("packetId") String packetId,
                                                        @Field("paymentPwd") String paymentPwd,
                                                        @Field("ticket") String ticket);

    }
}
