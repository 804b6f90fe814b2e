/*
 * Implements the withdrawal operations as Retrofit calls on the nested Api interface, created
 * through RxNet. Each call is turned into a Single that unwraps the ServiceResult with RxHelper
 * transformers or an inline flatMap. Each network call runs its work on the io scheduler and
 * delivers its result on the Android main thread. A successful exchange posts an
 * ExchangeInfoEvent, successful Alipay and bank card binds post RefreshInfo on the greenrobot
 * EventBus, and the bank card binds also start a user info refresh. A single shared instance comes
 * from get(), and it also holds a TaxInfo value set by callers.
 */
package com.dratavan.xchat_android_core.withdraw;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.bean.response.result.ExchangeInfoResult;
import com.dratavan.xchat_android_core.bean.response.result.WithdrawListResult;
import com.dratavan.xchat_android_core.bean.response.result.WithdrawUserInfoResult;
import com.dratavan.xchat_android_core.initial.bean.TaxInfo;
import com.dratavan.xchat_android_core.pay.bean.NotRealNameYetException;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.APIEncryptUtil;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_core.withdraw.bean.BindAliInfo;
import com.dratavan.xchat_android_core.withdraw.bean.BindBankCardInfo;
import com.dratavan.xchat_android_core.withdraw.bean.ExchangerInfo;
import com.dratavan.xchat_android_core.withdraw.bean.RefreshInfo;
import com.dratavan.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.dratavan.xchat_android_core.withdraw.bean.WithdrwaListInfo;
import com.dratavan.xchat_android_core.withdraw.event.ExchangeInfoEvent;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 提现相关的业务
 */
public class WithdrawModel extends BaseModel implements IWithdrawModel {
    /**
     * Held only in memory; it stays null until setTaxInfo is called.
     */
    private TaxInfo taxInfo;

    //未绑定实名认证的错误码
    public static final int NOT_REAL_NAME_BEFORE_WITHDRAW = 10111;

    /**
     * The JVM initialises this holder class on the first call to get(), so the single instance is
     * created lazily, exactly once.
     */
    private static final class Helper {
        public static final WithdrawModel INSTANCE = new WithdrawModel();
    }

    public static WithdrawModel get() {
        return Helper.INSTANCE;
    }

    interface Api {
        @GET("/withDraw/findList")
        Single<WithdrawListResult> getWithdrawList();

        @GET("/withDraw/exchange")
        Single<WithdrawUserInfoResult> getWithdrawInfo();

        /**
         * pid travels as a string, which requestExchange produces from its int; ticket is filled
         * in from AuthModel.
         */
        @POST("/withDraw/v2/withDrawCash")
        Single<ExchangeInfoResult> requestExchange(@Query("pid") String pid,
                                                   @Query("paymentPwd") String paymentPwd,
                                                   @Query("accountType") int accountType,
                                                   @Query("ticket") String ticket);

        /**
         * Receives the encrypted params and sign built in getSmsCode, not the raw uid and ticket;
         * the ServiceResult is untyped here.
         */
        @POST("/withDraw/getSms")
        Single<ServiceResult> getSms(@Query("params") String params,
                                     @Query("sign") String sign);

        @POST("/withDraw/bound")
        Single<ServiceResult<BindAliInfo>> bindAlipay(@Query("aliPayAccount") String account,
                                                      @Query("aliPayAccountName") String accountName,
                                                      @Query("code") String code,
                                                      @Query("ticket") String ticket);

        @GET("/withDraw/bankCard/tips")
        Single<ServiceResult<String>> apiBindBankCardTips();

        @POST("/withDraw/bankCard/bind")
        Single<ServiceResult<JsonElement>> apiBindBankCard(
                @Query("bankCardNum") String bankCardNum,
                @Query("bankCardName") String bankCardName,
                @Query("smsCode") String smsCode
        );

        /**
         * Posts to the same path as apiBindBankCard, but as form fields: the id field carries
         * apiBindBankCard's strategyType argument, and bankAddress carries its idCard argument.
         */
        @FormUrlEncoded
        @POST("/withDraw/bankCard/bind")
        Single<ServiceResult<JsonElement>> apiBankCard(
                @Field("id") String id,
                @Field("bankCardNum") String cardNumber,
                @Field("bankCardName") String name,
                @Field("bankName") String bankName,
                @Field("bankBranch") String subBranch,
                @Field("bankAddress") String idCard,
                @Field("smsCode") String smsCode);

        @GET("/withDraw/bankCard/bind/info")
        Single<ServiceResult<BindBankCardInfo>> getBankCardInfo();
    }


    @Override
    public Single<List<WithdrwaListInfo>> getWithdrawList() {
        // Unwraps the list first and then switches schedulers. A successful response with a null
        // list fails through handleBeanData, and IOExceptions are not remapped.
        return RxNet.create(Api.class)
                .getWithdrawList()
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<WithdrawInfo> getWithdrawUserInfo() {
        // Performs the same scheduler switch as handleSchedulers, written inline after the unwrap.
        return RxNet.create(Api.class)
                .getWithdrawInfo()
                .compose(RxHelper.handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<ExchangerInfo> requestExchange(int pid, String paymentPwd, int accountType) {
        // A null result errors with a message-less Throwable, a success emits the data, and code
        // 10111 becomes NotRealNameYetException; any other failure errors with the server message.
        return RxNet.create(Api.class)
                .requestExchange(String.valueOf(pid), paymentPwd, accountType, AuthModel.get().getTicket())
                .flatMap(result -> {
                    if (result == null) {
                        return Single.error(new Throwable());
                    }
                    if (result.isSuccess()) {
                        return Single.just((result.getData()));
                    } else if (result.getCode() == NOT_REAL_NAME_BEFORE_WITHDRAW) {
                        return Single.error(new NotRealNameYetException(result.getMessage(), result.getCode()));
                    } else {
                        return Single.error(new Throwable(result.getMessage()));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(new Consumer<ExchangerInfo>() {
                    @Override
                    public void accept(ExchangerInfo exchangerInfo) throws Exception {
                        // This doOnSuccess sits after observeOn, so the ExchangeInfoEvent is
                        // posted on the main thread.
                        EventBus.getDefault().post(new ExchangeInfoEvent(exchangerInfo));
                    }
                });
    }

    @Override
    public Single<String> getSmsCode(long uid, String ticket) {
        // Holds the ticket and uid, which are both encrypted into params and turned into the sign.
        Map<String, String> map = new HashMap<>();
        map.put("ticket", ticket);
        map.put("uid", String.valueOf(uid));
        String params = null;
        String sign = null;
        // If either call throws, the stack trace is printed and the request still goes out with
        // whatever values were assigned before the failure, possibly null.
        try {
            params = APIEncryptUtil.encryptParams(map);
            sign = APIEncryptUtil.paramsToSign(map);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return RxNet.create(Api.class)
                .getSms(params, sign)
                .flatMap((Function<ServiceResult, SingleSource<String>>) result -> {
                    // The server message serves as both the success value and the error text; it
                    // is "" when the result is null.
                    String msg = result == null ? "" : result.getMessage();

                    if (result != null && result.isSuccess()) {
                        return Single.just(msg);
                    } else {
                        return Single.error(new Throwable(msg));
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> binderAlipay(String account, String accountName, String smsCode) {
        // Sends the AuthModel ticket along with the account details. A success emits a fixed
        // success text rather than server data, and a failure uses getValidMessage.
        return RxNet.create(Api.class)
                .bindAlipay(account, accountName, smsCode, AuthModel.get().getTicket())
                .flatMap((Function<ServiceResult, SingleSource<String>>) result -> {
                    if (result != null && result.isSuccess()) {
                        return Single.just("绑定成功");
                    } else {
                        return Single.error(new Throwable(RxHelper.getValidMessage(result)));
                    }
                })
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // This step comes before handleSchedulers is composed, so RefreshInfo is
                        // posted before the hop to the main thread.
                        EventBus.getDefault().post(new RefreshInfo());
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public TaxInfo getTaxInfo() {
        return taxInfo;
    }

    @Override
    public void setTaxInfo(TaxInfo taxInfo) {
        this.taxInfo = taxInfo;
    }

    @Override
    public Single<String> getBindBankCardTips() {
        // handleCommon with () -> "" turns null tips into ""; it also applies the scheduler switch
        // and the IOException mapping.
        return RxNet.create(Api.class)
                .apiBindBankCardTips()
                .compose(RxHelper.handleCommon(() -> ""));
    }

    @Override
    public Single<String> bindBankCard(String bankCardNum, String bankCardName, String smsCode) {
        // handleIgnoreData makes a success emit "". Since that transformer already switches
        // schedulers, the doOnSuccess below runs on the main thread.
        return RxNet.create(Api.class)
                .apiBindBankCard(bankCardNum, bankCardName, smsCode)
                .compose(RxHelper.handleIgnoreData())
                .doOnSuccess(data -> {
                    EventBus.getDefault().post(new RefreshInfo());
                    // The user info refresh is subscribed without being awaited; its outcome does
                    // not change what this Single emits.
                    UserModel.get().updateCurrentUserInfo().subscribe();
                });
    }

    @Override
    public Single<String> apiBindBankCard(String strategyType,
                                          String cardNumber,
                                          String name,
                                          String bankName,
                                          String subBranch,
                                          String idCard,
                                          String smsCode) {
        // Follows the same flow as bindBankCard, but goes through the form-encoded endpoint with
        // the extra bank fields.
        return RxNet.create(Api.class)
                .apiBankCard(strategyType, cardNumber, name, bankName, subBranch, idCard, smsCode)
                .compose(RxHelper.handleIgnoreData())
                .doOnSuccess(data -> {
                    EventBus.getDefault().post(new RefreshInfo());
                    UserModel.get().updateCurrentUserInfo().subscribe();
                });
    }

    @Override
    public Single<BindBankCardInfo> getBindBankCardInfo() {
        // The scheduler switch and exception mapping wrap the request before unwrapping. A failure
        // uses the server message, or a fixed retry message when that message is empty.
        return RxNet.create(Api.class)
                .getBankCardInfo()
                .compose(RxHelper.handleSchAndExce())
                .flatMap(result -> {
                    if (result.isSuccess()) {
                        return Single.just(result.getData());
                    } else {
                        if (!TextUtils.isEmpty(result.getMessage())) {
                            return Single.error(new Throwable(result.getMessage()));
                        } else {
                            return Single.error(new Throwable("获取绑定信息失败，请重新尝试"));
                        }
                    }
                });
    }
}
