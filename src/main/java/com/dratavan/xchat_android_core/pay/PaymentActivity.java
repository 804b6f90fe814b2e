/*
 * Runs a recharge as an invisible trampoline activity: a caller starts it with a channel plus
 * either a product id or a payment password, and it ends by returning a PaymentResult to the
 * caller through setResult. onCreate picks a request by channel, and each request works as an Rx
 * Single from a payment model whose outcome is mapped to a status string and message by back. For
 * the bank-card channel, the order step must run first: it leaves the order and selected card in
 * UnionPayModel, where the later password-based pay step reads them. WeChat replies come back
 * through the IWXAPI stored in api, which onNewIntent and onResume give the current intent to
 * before onResp reports the result.
 */
package com.dratavan.xchat_android_core.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dratavan.xchat_android_core.bank_card.bean.BankCardBean;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.exception.NullDataException;
import com.dratavan.xchat_android_core.pay.bean.JDTPException;
import com.dratavan.xchat_android_core.pay.bean.NotRealNameYetException;
import com.dratavan.xchat_android_core.pay.bean.PaymentResult;
import com.dratavan.xchat_android_core.pay.bean.PmChargeLimitException;
import com.dratavan.xchat_android_core.pay.bean.alipay.AliPayResult;
import com.dratavan.xchat_android_core.pay.bean.unionpay.UnionPayOrder;
import com.dratavan.xchat_android_core.pay.bean.wechatpay.WeChatAppParam;
import com.dratavan.xchat_android_core.pay.model.alipay.AliPayModel;
import com.dratavan.xchat_android_core.pay.model.unionpay.UnionPayModel;
import com.dratavan.xchat_android_core.pay.model.wechatpay.WeChatPayModel;
import com.dratavan.xchat_android_core.pay.view.IPaymentView;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.utils.RequestFormatter;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.Single;

import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

/**
 * 充值的Activity跳板
 */
public class PaymentActivity extends Activity implements IWXAPIEventHandler, IPaymentView {

    private static final String TAG = "PaymentActivity";

    /**
     * Request code passed to startActivityForResult, so callers can match this activity's result
     * in onActivityResult.
     */
    public static final int REQUEST_CODE_PAY = 1000;

    public static final String KEY_CHANNEL = "key_channel";

    public static final String KEY_CHARGE_PRODUCT_ID = "key_charge_product_id";

    /**
     * Boolean extra that decides, for the "fastpay" channel only, whether to fetch an order and
     * cards (true) or to pay an already fetched order with the password (false).
     */
    public static final String KEY_WANNA_GET_ORDER = "key_wanna_get_order";

    public static final String KEY_PAYMENT_PASSWORD = "key_payment_passowrd";

    /**
     * Extra under which back stores the PaymentResult on the intent returned to the caller.
     */
    public static final String KEY_PAY_RESULT = "key_pay_result";

    private String channel;
    private String chargeProdId;
    private boolean wannaGetOrder;
    private String paymentPassword;
    /**
     * Assigned inside the Rx flatMap of requestWeChatPay and read in onResume and onNewIntent;
     * volatile makes the assignment visible to those readers if they run on another thread.
     */
    private volatile IWXAPI api;

    /**
     * Second step of a bank-card payment: sends no product id and sets the order flag to false, so
     * onCreate calls requestUnionPay with the password. A zero animation pair keeps the switch
     * invisible.
     */
    public static void startToPay(Activity mActivity, String channel, String paymentPassword) {
        Intent intent = new Intent(mActivity, PaymentActivity.class);
        intent.putExtra(KEY_CHANNEL, channel);
        intent.putExtra(KEY_WANNA_GET_ORDER, false);
        intent.putExtra(KEY_PAYMENT_PASSWORD, paymentPassword);
        mActivity.startActivityForResult(intent, REQUEST_CODE_PAY);
        mActivity.overridePendingTransition(0, 0);
    }

    /**
     * First step for every channel: sends the product id and sets the order flag to true, so
     * "fastpay" fetches an order instead of paying.
     */
    public static void start(Activity mActivity, String channel, String chargeProdId) {
        Intent intent = new Intent(mActivity, PaymentActivity.class);
        intent.putExtra(KEY_CHANNEL, channel);
        intent.putExtra(KEY_CHARGE_PRODUCT_ID, chargeProdId);
        intent.putExtra(KEY_WANNA_GET_ORDER, true);
        mActivity.startActivityForResult(intent, REQUEST_CODE_PAY);
        mActivity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = getIntent();
        if (data != null) {
            channel = getIntent().getStringExtra(KEY_CHANNEL);
            chargeProdId = getIntent().getStringExtra(KEY_CHARGE_PRODUCT_ID);
            // The flag defaults to true when the extra is missing, which selects the order request
            // for "fastpay".
            wannaGetOrder = getIntent().getBooleanExtra(KEY_WANNA_GET_ORDER, true);
            paymentPassword = data.getStringExtra(KEY_PAYMENT_PASSWORD);
        }
        // With no channel, or with a channel matched by no case below, no request starts and
        // nothing calls back here.
        if (channel == null) {
            return;
        }
        switch (channel) {
            case "alipay"://支付宝
                requestAliPay(this, chargeProdId);
                break;
            case "fastpay"://银联
                if (wannaGetOrder) {
                    requestUnionPayOrder(this, chargeProdId);
                } else {
                    requestUnionPay(this, paymentPassword);
                }
                break;
            case "wx"://微信
                requestWeChatPay(this, chargeProdId);
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored one, so the handleIntent call below and a later back
        // both use it.
        setIntent(intent);
        // When the WeChat SDK does not handle the intent, the activity finishes with RESULT_OK and
        // no new payment result. When it does, the reply reaches onResp.
        if (api != null && !api.handleIntent(getIntent(), this)) {
            normalBack();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (api != null && !api.handleIntent(getIntent(), this)) {
            normalBack();
        }
        Logger.t("paymentActivity").i("onResume");
        // The first onResume comes right after launch and only sets the flag. A later one, meaning
        // the user came back to this screen, ends the flow with status "-103" when AliPayModel
        // reports the combined mode.
        if(AliPayModel.get().isUnionAliPay() && isfristResume){
            back(String.valueOf(-103), "");
            Logger.t("paymentActivity").i("isfristResume_back_page");
        }
        isfristResume = true;
    }

    /**
     * Stays false until the first onResume, so the return check above is skipped on launch.
     */
    boolean isfristResume = false;

    /**
     * 申请请求银联支付的订单
     * @param activity Activity
     * @param chargeProductId 充值商品的Id，通过这个字段以及选择的购买支付渠道服务器给我们生成对应的订单
     */
    public void requestUnionPayOrder(Activity activity, String chargeProductId) {
        UnionPayModel.getInstance().requestUnionPay(chargeProductId)
                .compose(RxHelper.bindContext(activity))
                .flatMap(order -> {
                    // Rejecting a null order or an empty card list here sends both cases to the
                    // error branch, which reports them as "-1" with the messages given.
                    if (order == null) {
                        return Single.error(new Throwable("data is null"));
                    }
                    List<BankCardBean> cardInfos = order.getCardInfos();
                    if (cardInfos == null || cardInfos.size() <= 0) {
                        return Single.error(new Throwable("card info is null"));
                    }
                    return Single.just(order);
                })
                .subscribe((order, throwable) -> {
                    if (throwable == null) {
                        UnionPayModel.getInstance().setUnionPayOrder(order);
                        if (!ListUtils.isEmpty(order.getCardInfos())) {
                            // Every card marked as default is selected in turn, so with several
                            // defaults the last one wins. For cards [A, B(default)], B is
                            // selected.
                            for (BankCardBean cardInfo : order.getCardInfos()) {
                                if (cardInfo.isDefaultPaymentCard()) {
                                    UnionPayModel.getInstance().setSelectedBankInfo(cardInfo);
                                }
                            }
                            // The first card is used only when UnionPayModel still holds no
                            // selected card after the loop. For [A, B] with no default and nothing
                            // selected before, A is chosen.
                            if (UnionPayModel.getInstance().getSelectedBankInfo() == null) {
                                UnionPayModel.getInstance().setSelectedBankInfo(order.getCardInfos().get(0));
                            }
                        }
                        // Order and card are now stored in the model for requestUnionPay. Status
                        // "-100" tells the caller to go on to the password step.
                        back(String.valueOf(-100), "");
                    } else {
                        Throwable t = throwable;

                        // A FailReasonException passes its own code and message through. Any other
                        // error becomes status "-1".
                        if (t instanceof FailReasonException) {
                            FailReasonException e = (FailReasonException) throwable;
                            back(String.valueOf(e.getCode()), e.getMessage());
                        } else {
                            getChargeOrOrderInfoFail(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * 请求银联支付，需要先申请订单
     * @param activity Activity
     * @param paymentPassword 支付密码
     */
    public void requestUnionPay(Activity activity, String paymentPassword) {
        // Both the order and the selected card come from requestUnionPayOrder. If either is
        // missing, the method returns without calling back, so the activity stays open.
        UnionPayOrder unionPayOrder = UnionPayModel.getInstance().getUnionPayOrder();
        if (unionPayOrder == null) {
            return;
        }
        BankCardBean selectedBankInfo = UnionPayModel.getInstance().getSelectedBankInfo();
        if (selectedBankInfo == null) {
            return;
        }
        UnionPayModel.getInstance().unionPay(unionPayOrder.getOrderNo(), String.valueOf(selectedBankInfo.getRecordId()), paymentPassword)
                .compose(RxHelper.bindContext(activity))
                .subscribe(((object, throwable) -> {
                    if (throwable == null) {
                        // Status "-101" is sent back on success. Errors use "-1" with the error
                        // message.
                        back(String.valueOf(-101),"");
                    } else {
                        getChargeOrOrderInfoFail(throwable.getMessage());
                    }
                }));
    }

    /**
     * 请求微信支付，服务器端帮我们生成订单
     * @param activity Activity
     * @param chargeProductId 充值的商品的Id，通过这个字段以及选择的购买支付渠道服务器给我们生成对应的订单
     */
    public void requestWeChatPay(Activity activity, String chargeProductId) {
        WeChatPayModel.get().requestWeChatPay(activity, chargeProductId)
                .flatMap(result -> {
                    if (result == null) {
                        // A Throwable with no message reaches the subscriber as status "-1" with a
                        // null message.
                        return Single.error(new Throwable());
                    }
                    if (result.isSuccess()) {
                        WeChatAppParam appParam = result.getData();
                        if (appParam == null) {
                            return Single.error(new NullDataException());
                        }
                        //要设置到东八区
                        TimeZone tz = TimeZone.getTimeZone("GMT+8");
                        TimeZone.setDefault(tz);
                        appParam.setAppId("YOUR_WECHAT_APP_ID");
                        api = WXAPIFactory.createWXAPI(activity, appParam.getAppId());
                        api.registerApp(appParam.getAppId());
                        // Passes the launch intent to the SDK as soon as api exists, so a WeChat
                        // reply already on that intent reaches onResp.
                        api.handleIntent(PaymentActivity.this.getIntent(), PaymentActivity.this);
                        boolean installed = api.isWXAppInstalled();
                        if (!installed) {
                            return Single.error(new Throwable("未安装微信"));
                        }
                        int wxSdkVersion = api.getWXAppSupportAPI();
                        // Installs older than this SDK level end with "-1" and the message below,
                        // before any request is sent.
                        boolean supportVersion = wxSdkVersion >= 0x22000001;
                        if (!supportVersion) {
                            return Single.error(new Throwable("不支持的微信版本"));
                        }
                        // Both mini-program channels open a mini program page instead of the
                        // native pay screen. The result then comes back through onResp.
                        if (Objects.equals(appParam.getChannel(), "jdtp_wx") || Objects.equals(appParam.getChannel(), "join_wx_mini")) {
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = appParam.getOriginalId();
                            String chargePage = appParam.getChargePage();
                            // The query gets the product id and the cached user's number. For
                            // chargePage "pages/pay" and product "12" it becomes
                            // "pages/pay?chargeProductId=12&id=…". A page already ending in "?"
                            // gets no second one.
                            String params = "chargeProductId=" + chargeProductId + "&id=" + UserModel.get().getCacheLoginUserInfo().getErbanNo();
                            if (chargePage.endsWith("?")) {
                                chargePage += params;
                            } else {
                                chargePage += ("?" + params);
                            }
                            req.path = chargePage;
                            req.miniprogramType = appParam.getProgramType();
                            // sendReq's boolean becomes the Single's value, so the subscriber
                            // below treats false as a failure.
                            return Single.just(api.sendReq(req));
                        } else if (Objects.equals(appParam.getChannel(), "umspay")){
                            // The server's request object is turned into a JSON string and
                            // reformatted before it is passed to the plugin as payData.
                            String appPayRequest = JSON.toJSONString(appParam.getAppPayRequest());
                            appPayRequest= RequestFormatter.format(appPayRequest);
                            UnifyPayPlugin YMSPay = UnifyPayPlugin.getInstance(BasicConfig.INSTANCE.getAppContext());
                            UnifyPayRequest ch = new UnifyPayRequest();
                            ch.payChannel = "01";
                            ch.payData = appPayRequest;
                            YMSPay.sendPayRequest(ch);
                            // The listener only logs the code and message, so this branch's
                            // outcome is not turned into a result for the caller here.
                            YMSPay.setListener(new UnifyPayListener(){

                                @Override
                                public void onResult(String code, String err) { // 微信支付回调
                                    Log.d("=====h5支付",code +"->"+  err);
                                    Log.d("=====h5支付", Thread.currentThread().getName());
                                }});
                            // Emits true right after sending, so the subscriber does nothing for
                            // this branch.
                            return Single.just(true);
                        } else {
                            // Copies the server-signed fields one by one into the SDK's PayReq.
                            // The appId is the one set above, not the server's.
                            PayReq req = new PayReq();
                            req.appId = appParam.getAppId();
                            req.partnerId = appParam.getPartnerId();
                            req.prepayId = appParam.getPrepayId();
                            req.packageValue = appParam.getPackageValue();
                            req.nonceStr = appParam.getNonceStr();
                            req.timeStamp = appParam.getTimestamp();
                            req.sign = appParam.getSign();
                            return Single.just(api.sendReq(req));
                        }
                    } else if (result.getCode() == 10108) {//未实名认证
                        return Single.error(new NotRealNameYetException(result.getMessage(), result.getCode()));
                    } else if (result.getCode() == 25000) {
                        // RxHelper.getValidMessage supplies the message here, while the other
                        // branches use the raw result message.
                        return Single.error(new PmChargeLimitException(RxHelper.getValidMessage(result), result.getCode()));
                    } else {
                        return Single.error(new Throwable(result.getMessage()));
                    }
                })
                .subscribe((success, throwable) -> {
                    // && binds tighter than ||, so this reads (success is false) or (an error
                    // occurred). A true success sends nothing back, and the activity waits for
                    // onResp or onResume.
                    if (success != null && !success || throwable != null) {
                        // The real-name and charge-limit errors keep their server codes for the
                        // caller. Everything else, including a false from sendReq with no error,
                        // becomes "-1".
                        if (throwable instanceof NotRealNameYetException) {
                            NotRealNameYetException e = (NotRealNameYetException) throwable;
                            back(String.valueOf(e.getCode()), e.getMessage());
                        } else if (throwable instanceof PmChargeLimitException) {
                            back(String.valueOf(((PmChargeLimitException) throwable).getCode()), throwable.getMessage());
                        } else {
                            if (throwable != null) {
                                throwable.printStackTrace();
                            }
                            getChargeOrOrderInfoFail(throwable != null ? throwable.getMessage() : null);
                        }
                    }
                });
    }

    /**
     * 请求支付宝的充值
     * @param activity Activity
     * @param chargeProductId 充值的商品的Id，通过这个字段以及选择的购买支付渠道服务器给我们生成对应的订单
     */
    public void requestAliPay(Activity activity, String chargeProductId) {
        AliPayModel.get().requestAliPay(activity, chargeProductId).subscribe((resultMap, throwable) -> {
            if (throwable == null) {
                // The raw result map from the Alipay model is wrapped and parsed in
                // requestAliPaySuccess.
                requestAliPaySuccess(new AliPayResult(resultMap));
            } else {
                if (throwable instanceof NotRealNameYetException) {
                    NotRealNameYetException e = (NotRealNameYetException) throwable;
                    back(String.valueOf(e.getCode()), e.getMessage());
                } else if (throwable instanceof JDTPException) {
                    back(String.valueOf(((JDTPException) throwable).getCode()), throwable.getMessage());
                } else if (throwable instanceof PmChargeLimitException) {
                    back(String.valueOf(((PmChargeLimitException) throwable).getCode()), throwable.getMessage());
                } else {
                    throwable.printStackTrace();
                    getChargeOrOrderInfoFail(throwable.getMessage());
                }
            }
        });
    }

    @Override
    public void getChargeOrOrderInfoFail(String error) {
        // "-1" is the shared failure status used by every request path for errors that carry no
        // code of their own.
        back("-1", error);
    }

    @Override
    public void requestAliPaySuccess(AliPayResult payResult) {
        payResult.getResult();
        String resultStatus;
        // Alipay's status is used when present. Otherwise the bank-card (UP) status from the same
        // result is used.
        if(!TextUtils.isEmpty(payResult.getResultStatus())){
            resultStatus = payResult.getResultStatus();
        }else{
            resultStatus = payResult.getUPPayResultStatus();
        }
        // The message table follows the same choice as the status. With an empty Alipay status,
        // uppayResultStatusMap is used, e.g. "0000" looks up the UP table.
        String resultTips = (TextUtils.isEmpty(payResult.getResultStatus()) ? AliPayResult.uppayResultStatusMap : AliPayResult.resultStatusMap).get(resultStatus);
        // "9000" and "0000" both replace the looked-up message with the success text. Any other
        // status shows its table message, or a generic failure toast when the status has no entry.
        switch (resultStatus) {
            case "9000":// 支付宝充值成功
            case "0000":// 银联充值成功
                resultTips = "充值成功";
                ToastUtils.show("充值成功");
                break;
            default:
                if (resultTips != null) {
                    ToastUtils.show(resultTips);
                } else {
                    ToastUtils.show("充值失败~");
                }
                break;
        }
        back(resultStatus, resultTips);
    }

    /**
     * The result is stored on this activity's own intent, which normalBack then hands back as the
     * result data.
     */
    private void back(String resultStatus, String resultMsg) {
        PaymentResult paymentResult = new PaymentResult(resultStatus, resultMsg);
        getIntent().putExtra(KEY_PAY_RESULT, paymentResult);
        normalBack();
    }

    private void normalBack() {
        // The result code is always RESULT_OK, so callers must tell success from failure by the
        // PaymentResult status, not by resultCode.
        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // For these two reply types, WeChat's errCode becomes the status string and errStr the
        // message.
        if (baseResp.getType() == 5) {
            back(String.valueOf(baseResp.errCode), baseResp.errStr);
        } else if (baseResp.getType() == 19) {
            back(String.valueOf(baseResp.errCode), baseResp.errStr);
        } else {
            // Other reply types finish without calling setResult, so the caller gets any result
            // set earlier, or RESULT_CANCELED if none was.
            finish();
        }
    }
}
