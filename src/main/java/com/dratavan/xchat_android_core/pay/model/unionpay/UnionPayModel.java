/*
 * Drives the card payment flow against the server through one shared instance. A caller applies
 * for an order with requestUnionPay, pays it with unionPay using the order number, a card record
 * id and a password, and then checks the order with unionPayResult. Each call builds a Retrofit
 * client from the nested Api through RxNet and sends the payChannel value "fastpay" where that
 * field exists. The selected card and the current order are kept on the instance, so screens that
 * use the same instance in turn see the same values.
 */
package com.dratavan.xchat_android_core.pay.model.unionpay;

import com.dratavan.xchat_android_core.bank_card.bean.BankCardBean;
import com.dratavan.xchat_android_core.bank_card.exception.NeedBindBankCardException;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.exception.NullDataException;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.bean.unionpay.UnionPayOrder;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class UnionPayModel extends PayModel implements IUnionPayModel {
    /**
     * A failed apply response with this code becomes NeedBindBankCardException instead of the
     * generic FailReasonException.
     */
    public static final int CODE_NEED_BIND_BANK_CARD_FIRST = 30006;
      /** 银行卡支付处理中 */
    public static final int CODE_UNION_PAY_HANDLING = 30013;
    /** 银行卡支付失败 */
    public static final int CODE_UNION_PAY_FAILED = 30014;

    /**
     * Set and read by callers between steps; the request methods take their inputs as parameters
     * and do not read this field.
     */
    private BankCardBean selectedBankInfo;
    private UnionPayOrder unionPayOrder;

    private UnionPayModel() {
    }

    public static UnionPayModel getInstance() {
        return SingletonHolder.INSTANCE;
    }


    public UnionPayOrder getUnionPayOrder() {
        return unionPayOrder;
    }

    public void setUnionPayOrder(UnionPayOrder unionPayOrder) {
        this.unionPayOrder = unionPayOrder;
    }

    public BankCardBean getSelectedBankInfo() {
        return selectedBankInfo;
    }

    public void setSelectedBankInfo(BankCardBean selectedBankInfo) {
        this.selectedBankInfo = selectedBankInfo;
    }


    @Override
    public Single<UnionPayOrder> requestUnionPay(String chargeProdId) {
        // Non-success responses become typed errors, so a subscriber can branch on the exception
        // type. A null response gives a bare Throwable, a success without data gives
        // NullDataException, code 30006 gives NeedBindBankCardException, and any other code, for
        // example 30014, gives FailReasonException carrying that message and code.
        return RxNet.create(Api.class)
                .requestUnionPayOrder(chargeProdId, "fastpay")
                .compose(RxHelper.handleSchedulers())
                .flatMap(result -> {
                    if (result == null) {
                        return Single.error(new Throwable());
                    } else if (result.isSuccess()) {
                        UnionPayOrder data = result.getData();
                        if (data == null) {
                            return Single.error(new NullDataException());
                        }
                        // The whole wrapper is passed on, not just the data, and handleCommon
                        // receives it together with the UnionPayOrder constructor reference.
                        return Single.just(result);
                    } else {
                        int code = result.getCode();
                        String message = result.getMessage();
                        if (code == CODE_NEED_BIND_BANK_CARD_FIRST) {
                            return Single.error(new NeedBindBankCardException(message, code));
                        }
                        return Single.error(new FailReasonException(message, code));
                    }
                })
                .compose(RxHelper.handleCommon(UnionPayOrder::new));
    }

    @Override
    public Single<String> unionPay(String orderNo, String id, String pwd) {
        // The id argument is sent as recordId and pwd as paymentPwd, with the channel fixed to
        // "fastpay".
        return RxNet.create(Api.class)
                .unionPay(orderNo, "fastpay", id, pwd)
                .compose(RxHelper.handleStringData());
    }

    @Override
    public Single<ServiceResult<String>> unionPayResult(String orderNo) {
        // handleSchAndExce keeps the ServiceResult wrapper, so the caller reads the server code
        // and message itself.
        return RxNet.create(Api.class)
                .unionPayResult(orderNo)
                .compose(RxHelper.handleSchAndExce());
    }

    /**
     * The instance is created once, when getInstance first touches this holder class.
     */
    private static class SingletonHolder {
        private final static UnionPayModel INSTANCE = new UnionPayModel();
    }

    interface Api {

        /**
         * 申请订单
         *
         * @param chargeProdId 充值档次ID
         */
        @FormUrlEncoded
        @POST("charge/pay/apply")
        Single<ServiceResult<UnionPayOrder>> requestUnionPayOrder(
                @Field("chargeProdId") String chargeProdId,
                @Field("payChannel") String payChannel
        );

        /**
         * 一键开通充值
         *
         * @param orderNo 订单号
         * @param recordId 选择的银行卡id
         */
        @FormUrlEncoded
        @POST("payment/bankCardSign/signPay")
        Single<ServiceResult<String>> unionPay(
                @Field("orderNo") String orderNo,
                @Field("payChannel") String payChannel,//fastpay
                @Field("recordId") String recordId,
                @Field("paymentPwd") String paymentPwd);
        /**
         * 查询支付结果
         *
         * @param orderNo 订单号
         */
        @FormUrlEncoded
        @POST("chargeRecord/query")
        Single<ServiceResult<String>> unionPayResult(
                @Field("orderNo") String orderNo

        );
    }
}
