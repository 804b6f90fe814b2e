/*
 * Exposes the bank card endpoints as RxJava Singles behind one shared instance. Each public method
 * builds the Retrofit Api proxy through RxNet, calls one endpoint and composes an RxHelper
 * transformer, which turns the Single of ServiceResult into a Single of the payload itself. Every
 * call except unbinding sends the fixed payChannel value "fastpay".
 */
package com.dratavan.xchat_android_core.bank_card.model;

import com.dratavan.xchat_android_core.bank_card.bean.BankCardListResp;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class BankCardModel extends BaseModel implements IBankCardModel {
    private BankCardModel() {
    }

    public static BankCardModel getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM initializes this class on the first getInstance call and runs that
     * initialization once, so the instance is created lazily with no explicit locking.
     */
    private static class SingletonHolder {
        private static final BankCardModel INSTANCE = new BankCardModel();
    }

    @Override
    public Single<BankCardListResp> getBankCardList() {
        return RxNet.create(Api.class)
                .getBankCardList("fastpay")
                .compose(RxHelper.handleCommon(BankCardListResp::new));
    }

    @Override
    public Single<String> getBindBankCardSmsCode(String bankCardNo, String bankPhone) {
        return RxNet.create(Api.class)
                .getBindBankCardSmsCode(bankCardNo, bankPhone, "fastpay")
                .compose(RxHelper.handleStringData());
    }

    /**
     * bankPhone goes out as the bankMobile field and code as smsCode, next to the same card and
     * phone values that getBindBankCardSmsCode sends as query parameters.
     */
    @Override
    public Single<String> bindBankCard(String bankCardNo, String bankPhone, String code) {
        return RxNet.create(Api.class)
                .bindBankCard(bankCardNo, bankPhone, "fastpay", code)
                .compose(RxHelper.handleStringData());
    }

    /**
     * The only call with no payChannel; userPwdMd5 is passed unchanged as the paymentPwd form
     * field.
     */
    @Override
    public Single<String> unbindBankCard(String recordId, String userPwdMd5) {
        return RxNet.create(Api.class)
                .unbindBankCard(recordId, userPwdMd5)
                .compose(RxHelper.handleStringData());
    }

    /**
     * recordId is a String here while BankCardBean stores it as an int, so callers convert it
     * first.
     */
    @Override
    public Single<String> setDefaultBankCard(String recordId) {
        return RxNet.create(Api.class)
                .setDefaultBankCard(recordId, "fastpay")
                .compose(RxHelper.handleStringData());
    }

    interface Api {
        @GET("payment/bankCardSign/list")
        Single<ServiceResult<BankCardListResp>> getBankCardList(
                @Query("payChannel") String payChannel
        );

        @FormUrlEncoded
        @POST("payment/bankCardSign/sign")
        Single<ServiceResult<String>> bindBankCard(
                @Field("bankCardNo") String bankCardNo,
                @Field("bankMobile") String bankMobile,
                @Field("payChannel") String payChannel,
                @Field("smsCode") String smsCode
        );

        @GET("payment/bankCardSign/getSmsCode")
        Single<ServiceResult<String>> getBindBankCardSmsCode(
                @Query("bankCardNo") String bankCardNo,
                @Query("bankMobile") String bankMobile,
                @Query("payChannel") String payChannel
        );

        @FormUrlEncoded
        @POST("payment/bankCardSign/setDefault")
        Single<ServiceResult<String>> setDefaultBankCard(
                @Field("recordId") String recordId,
                @Field("payChannel") String payChannel
        );

        @FormUrlEncoded
        @POST("payment/bankCardSign/release")
        Single<ServiceResult<String>> unbindBankCard(
                @Field("recordId") String recordId,
                @Field("paymentPwd") String paymentPwd
        );
    }
}
