/*
 * Keeps one in-memory wallet snapshot for the signed-in user and wraps the charge, redeem-code,
 * exchange, wallet and SMS REST endpoints as RxJava Singles. Each call builds an Api proxy through
 * RxNet. Most calls unwrap the ServiceResult payload with RxHelper.handleBeanData and then apply
 * handleSchedulers. Calls that return a wallet store it in walletInfo and post an EventBus event
 * so listeners can refresh. The local plus/minus methods adjust that snapshot between server
 * refreshes. The singleton registers on EventBus when it is built, so a login event starts a fresh
 * wallet fetch and a type-5 charge notification replaces the snapshot.
 */
package com.dratavan.xchat_android_core.pay;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.event.LoginEvent;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.bean.response.result.ChargeListResult;
import com.dratavan.xchat_android_core.bean.response.result.WalletInfoResult;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.pay.bean.ChargeBean;
import com.dratavan.xchat_android_core.pay.bean.ExchangeParam;
import com.dratavan.xchat_android_core.pay.bean.FirstChargePackageBean;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.pay.event.ChargeCustomNotificationEvent;
import com.dratavan.xchat_android_core.pay.event.GetWalletInfoEvent;
import com.dratavan.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;
import com.dratavan.xchat_android_library.utils.NetworkUtil;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class PayModel extends BaseModel implements IPayModel {
    /**
     * Values sent as the Cache-Control header of getMyWallet; every internal refresh in this class
     * passes the no-cache value.
     */
    private static final String CACHE_STRATEGY_MAX_STALE = "max-stale";
    private static final String CACHE_STRATEGY_NO_CACHE = "no-cache";
    public static final String TAG = "PayModel";

    /**
     * 充值前要先实名注册
     */
    public static final int NOT_REAL_NAME_BEFORE_CHARGING = 10108;

    /**
     * Returns the holder-class singleton; the first call loads Helper, which runs the constructor
     * and so the EventBus registration exactly once.
     */
    public static PayModel get() {
        return Helper.INSTANCE;
    }

    /**
     * Shared wallet snapshot; null until a fetch, a notification or a setter fills it, and every
     * local adjust method in this class does nothing while it is null.
     */
    protected WalletInfo walletInfo;

    /**
     * Retrofit endpoint definitions; methods that take a ticket receive it from AuthModel, except
     * getCode and bindPhone, where the caller supplies it.
     */
    public static interface Api {

        @GET("/chargeprod/list")
        Single<ChargeListResult> getChargeList(@Query("channelType") String channelType);

        @POST("/charge/apply")
        Single<ServiceResult<JsonObject>> requestCharge(@Query("chargeProdId") String chargeProdId, @Query("payChannel") String payChannel, @Query("clientIp") String clientIp, @Query("ticket") String ticket);

        @POST("/redeemcode/use")
        Single<WalletInfoResult> requestCDKeyCharge(@Query("code") String cdKey, @Query("ticket") String ticket);

        @GET("/change/param")
        Single<ServiceResult<ExchangeParam>> getChangeParam();

        @POST("/change/gold")
        Single<WalletInfoResult> changeGold(@Query("diamondNum") String diamondNum, @Query("keyNum") String keyNum, @Query("paymentPwd") String paymentPwd, @Query("ticket") String ticket);

        /**
         * 获取手机验证码
         *
         * @param mobile      手机号码
         * @param checkExits  是否检查号码存在
         * @param uid         uid
         * @param ticket      ticket
         * @param sendTypeStr 发送方式
         */
        @POST("sms/getCode")
        Single<ServiceResult<String>> getCode(@Query("mobile") String mobile,
                                         @Query("checkExists") boolean checkExits,
                                         @Query("uid") long uid,
                                         @Query("ticket") String ticket,
                                         @Query("type") String sendTypeStr);

        /**
         * The Cache-Control header lets the caller choose whether a cached HTTP response may
         * answer the wallet query.
         */
        @GET("/purse/query") // 刷新钱包的接口
        Single<ServiceResult<WalletInfo>> getMyWallet(@Query("ticket") String ticket, @Header("Cache-Control") String cacheControl);

        @GET("sms/verify")
        Single<ServiceResult<String>> verifyCode(@Query("mobile") String phone, @Query("code") String code);

        @POST("withDraw/phone")
        Single<ServiceResult<String>> bindPhone(@Query("phone") String phone, @Query("code") String code, @Query("ticket") String ticket);

        @POST("/withDraw/verification/code")
        Single<ServiceResult<String>> getSmsBindAli();

        @GET("/user/first-pay/package")
        Single<ServiceResult<FirstChargePackageBean>> getFirstChargePackageInfo();
    }

    /**
     * Registration here keeps the singleton subscribed to LoginEvent and
     * ChargeCustomNotificationEvent; nothing in this class unregisters it.
     */
    protected PayModel() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void requestChargeOrOrderInfo() {
    }

    @Override
    public WalletInfo getCurrentWalletInfo() {
        return walletInfo;
    }

    /**
     * Overwrites the amethyst count on the snapshot and posts UpdateWalletInfoEvent; with no
     * snapshot nothing happens and no event is posted.
     */
    public void setAmethyst(double amethyst) {
        if (null != walletInfo) {
            walletInfo.setAmethystNum(amethyst);
            EventBus.getDefault().post(new UpdateWalletInfoEvent());
        }
    }

    /**
     * Subtracts only when the balance is positive and covers the amount: with gold 10, amount 3
     * leaves 7 and posts an event, while amount 12 leaves 10 and posts nothing.
     */
    @Override
    public void minusGold(float amount) {
        if (null != walletInfo) {
            double gold = walletInfo.getGoldNum();
            if (walletInfo.getGoldNum() > 0 && walletInfo.getGoldNum() >= amount) {
                walletInfo.setGoldNum(gold - amount);
                EventBus.getDefault().post(new UpdateWalletInfoEvent());
            }
        }
    }

    /**
     * Same guard as minusGold applied to the black diamond balance; a refused subtraction posts no
     * event.
     */
    @Override
    public void minusBlackDiamond(float amount) {
        if (null != walletInfo) {
            double blackDiamond = walletInfo.getBlackDiamondNum();
            if (walletInfo.getBlackDiamondNum() > 0 && walletInfo.getBlackDiamondNum() >= amount) {
                walletInfo.setBlackDiamondNum(blackDiamond - amount);
                EventBus.getDefault().post(new UpdateWalletInfoEvent());
            }
        }
    }

    /**
     * Same guard as minusGold applied to the amethyst balance.
     */
    @Override
    public void minusAmethyst(float amount) {
        if (null != walletInfo) {
            double amethyst = walletInfo.getAmethystNum();
            if (walletInfo.getAmethystNum() > 0 && walletInfo.getAmethystNum() >= amount) {
                walletInfo.setAmethystNum(amethyst - amount);
                EventBus.getDefault().post(new UpdateWalletInfoEvent());
            }
        }
    }

    /**
     * Adds only a positive amount onto a non-negative balance, e.g. 4 plus 2.5 gives 6.5; an
     * amount of zero or below changes nothing and posts no event.
     */
    @Override
    public void plusGold(float amount) {
        if (null != walletInfo) {
            double gold = walletInfo.getGoldNum();
            if (walletInfo.getGoldNum() >= 0 && amount > 0) {
                walletInfo.setGoldNum(gold + amount);
                EventBus.getDefault().post(new UpdateWalletInfoEvent());
            }
        }


    }

    @Override
    public void setCurrentWalletInfo(WalletInfo walletInfo) {
        this.walletInfo = walletInfo;
    }

    /**
     * Refreshes the wallet bypassing the cache on every login; subscribe() has no handlers, so the
     * result only lands through getWalletInfo's doOnSuccess, and under RxJava an error goes to the
     * global RxJavaPlugins handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        getWalletInfo(CACHE_STRATEGY_NO_CACHE).subscribe();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedCustomNotification(ChargeCustomNotificationEvent event) {
        JSONObject object = event.getAttachment();
        // fastjson's getIntValue yields 0 for a missing key, so an attachment without first or
        // second ends at the early return below.
        int first = object.getIntValue("first");
        int second = object.getIntValue("second");
        if (first <= 0 || second <= 0) {
            return;
        }
        // Type 5 carries a full wallet under "data"; a new WalletInfo is built from just these six
        // fields, so values on the previous snapshot that are not copied here are not carried
        // over.
        if (first == 5) {
            JSONObject data = (JSONObject) object.get("data");
            WalletInfo walletInfo = new WalletInfo();
            walletInfo.setUid(data.getLong("uid"));
            walletInfo.setDepositNum(data.getIntValue("depositNum"));
            walletInfo.setDiamondNum(data.getLong("diamondNum"));
            walletInfo.setGoldNum(data.getDoubleValue("goldNum"));
            walletInfo.nobleGoldNum = data.getDoubleValue("nobleGoldNum");
            walletInfo.chargeGoldNum = data.getDoubleValue("chargeGoldNum");

            this.walletInfo = walletInfo;
            setWalletInfo(walletInfo);
            // Pushes the new snapshot to the chat room event stream as event 37 before the
            // EventBus update, so room listeners and UpdateWalletInfoEvent listeners both see the
            // same object.
            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(37).setWalletInfo(walletInfo));

            EventBus.getDefault().post(new UpdateWalletInfoEvent());
        }
    }

    /**
     * Cold Single: no request is made until it is subscribed. handleBeanData turns the
     * ServiceResult into the WalletInfo payload; on success the snapshot is replaced and
     * GetWalletInfoEvent, not UpdateWalletInfoEvent, is posted.
     */
    @Override
    public Single<WalletInfo> getWalletInfo(String cacheStrategy) {
        return
                RxNet.create(Api.class)
                        .getMyWallet(AuthModel.get().getTicket(), cacheStrategy)
                        .compose(RxHelper.handleBeanData())
                        .compose(RxHelper.handleSchedulers())
                        .doOnSuccess(walletInfo -> {
                            this.walletInfo = walletInfo;
                            EventBus.getDefault().post(new GetWalletInfoEvent());
                        });
    }

    @Override
    public Single<WalletInfo> getWalletInfo() {
        return getWalletInfo(CACHE_STRATEGY_NO_CACHE);
    }

    /**
     * The numeric channel type is sent as a string query value; the result is the unwrapped list
     * of charge products.
     */
    @Override
    public Single<List<ChargeBean>> getChargeList(final int type) {
        return RxNet.create(Api.class)
                .getChargeList(String.valueOf(type))
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Adds the device IP from NetworkUtil and the login ticket to the charge request and emits the
     * unwrapped JsonObject payload.
     */
    @Override
    public Single<JsonObject> requestCharge(Context context, String chargeProdId, String payChannel) {
        return RxNet.create(Api.class)
                .requestCharge(chargeProdId, String.valueOf(payChannel), NetworkUtil.getIpAddress(context), AuthModel.get().getTicket())
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Stores the wallet returned for the redeem code and emits its getAmount value; unlike
     * exchangeGold it posts no EventBus event, so listeners only learn of the change by other
     * means.
     */
    @Override
    public Single<Integer> requestCDKeyCharge(String code) {
        return RxNet.create(Api.class)
                .requestCDKeyCharge(code, AuthModel.get().getTicket())
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers())
                .flatMap((Function<WalletInfo, SingleSource<? extends Integer>>) walletInfo -> {
                    this.walletInfo = walletInfo;
                    return Single.just(walletInfo.getAmount());
                });
    }

    /**
     * Counts are stringified for the query; on success the returned wallet replaces the snapshot
     * and UpdateWalletInfoEvent is posted.
     */
    @Override
    public Single<WalletInfo> exchangeGold(int diamondNum, int keyNum, String password) {
        return RxNet.create(Api.class)
                .changeGold(String.valueOf(diamondNum), String.valueOf(keyNum), password, AuthModel.get().getTicket())
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers())
                .doOnSuccess(walletInfo -> {
                    this.walletInfo = walletInfo;
                    EventBus.getDefault().post(new UpdateWalletInfoEvent());
                });
    }

    /**
     * Returns the raw ServiceResult without handleBeanData, so the caller must check success and
     * read the message itself.
     */
    @Override
    public Single<ServiceResult<String>> getCode(String phone, boolean checkExits, long uid, String ticket, String sendTypeStr) {
        return RxNet.create(Api.class)
                .getCode(phone, checkExits, uid, ticket, sendTypeStr)
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> verifyCode(String phone, String code) {
        return RxNet.create(Api.class)
                .verifyCode(phone, code)
                .flatMap((Function<ServiceResult<String>, SingleSource<String>>) result -> {
                    // A successful result becomes the fixed success text; a failed one becomes an
                    // error carrying the server message, so subscribers handle failure in onError.
                    if (result.isSuccess()) {
                        return Single.just("成功");
                    } else {
                        return Single.error(new Throwable(result.getMessage()));
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Like getCode, emits the raw ServiceResult, and the caller supplies the ticket.
     */
    @Override
    public Single<ServiceResult<String>> bindPhone(String phone, String code, String ticket) {
        return RxNet.create(Api.class)
                .bindPhone(phone, code, ticket)
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Same success and error mapping as verifyCode; the request carries no ticket or other
     * parameter.
     */
    @Override
    public Single<String> getSmsBindAli() {
        return RxNet.create(Api.class)
                .getSmsBindAli()
                .flatMap((Function<ServiceResult<String>, SingleSource<String>>) result -> {
                    if (result.isSuccess()) {
                        return Single.just("成功");
                    } else {
                        return Single.error(new Throwable(result.getMessage()));
                    }
                })
                .compose(RxHelper.handleSchedulers());

    }

    @Override
    public Single<ExchangeParam> getChangeParam() {
        return RxNet.create(Api.class)
                .getChangeParam()
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Unlike minusGold, this subtracts whenever the balance is positive, even past zero: gold 2
     * and count 5 gives -3. It posts no EventBus event, but it pushes room event 37 whenever a
     * snapshot exists, even when the gold was left unchanged.
     */
    public void decreaseLocalGold(float count) {
        if (walletInfo != null) {
            double gold = walletInfo.getGoldNum();
            if (walletInfo.getGoldNum() > 0) {
                walletInfo.setGoldNum(gold - count);
            }
            // Hands the same object back to setCurrentWalletInfo, so the field keeps pointing at
            // the adjusted snapshot.
            compatOtherWalletInfo(walletInfo);
            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(37).setWalletInfo(walletInfo));
        }
    }


    /**
     * Serves the cached snapshot without a request when one exists; otherwise it falls back to a
     * no-cache fetch.
     */
    public Single<WalletInfo> getMyLocalWalletInfo() {
        return walletInfo != null ? Single.just(walletInfo) : getMyRemoteWalletInfo();
    }


    /**
     * This doOnSuccess runs after the one inside getWalletInfo, so the field is assigned the same
     * object twice and GetWalletInfoEvent has already been posted.
     */
    public Single<WalletInfo> getMyRemoteWalletInfo() {
        return getWalletInfo(CACHE_STRATEGY_NO_CACHE)
                .doOnSuccess(walletInfo -> {
                    compatOtherWalletInfo(walletInfo);
                    this.walletInfo = walletInfo;
                });
    }

    public void setWalletInfo(WalletInfo walletInfo) {
        this.walletInfo = walletInfo;
    }

    /**
     * Delegates to setCurrentWalletInfo, which stores the object in walletInfo.
     */
    private void compatOtherWalletInfo(WalletInfo walletInfo) {
        setCurrentWalletInfo(walletInfo);
    }

    /**
     * Skips handleBeanData and unwraps by hand after the scheduler step: a null response or null
     * data becomes a RuntimeException carrying the server message, or the fixed fallback text when
     * that message is empty.
     */
    @Override
    public Single<FirstChargePackageBean> getFirstChargePackage() {
        return RxNet.create(Api.class)
                .getFirstChargePackageInfo()
                .compose(RxHelper.handleSchedulers())
                .map(firstCharge -> {
                    if (firstCharge == null) {
                        throw new RuntimeException("数据异常，请重新尝试");
                    }
                    if (firstCharge.getData() == null) {
                        throw new RuntimeException(StringUtil.isEmpty(firstCharge.getMessage()) ? "数据异常，请重新尝试" : firstCharge.getMessage());
                    }
                    return firstCharge.getData();
                });
    }

    /**
     * The holder creates the instance when Helper is first loaded, which the JVM guarantees
     * happens once and safely across threads.
     */
    private static final class Helper {
        public static final PayModel INSTANCE = new PayModel();
    }
}
