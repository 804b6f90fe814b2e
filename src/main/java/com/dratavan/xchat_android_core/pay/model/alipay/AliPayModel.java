/*
 * Gets an Alipay charge order from the server and starts payment with it, either through the
 * Alipay SDK's PayTask or through UnifyPayPlugin, and exposes the outcome as a Single of a string
 * map. requestAliPay posts the product id, channel, client IP and ticket, then branches on the
 * shape of the response data. A JSON object leads to payUnionAliPay, and a plain string leads to
 * payNativeOriginal. Along the way the singleton's isUnionAliPay and recordId fields record which
 * route was taken and the charge record id. Callers read these back through the getters and can
 * pass the id to getUmsPayResult.
 */
package com.dratavan.xchat_android_core.pay.model.alipay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.orhanobut.logger.Logger;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.exception.NullDataException;
import com.dratavan.xchat_android_core.pay.bean.JDTPException;
import com.dratavan.xchat_android_core.pay.bean.NotRealNameYetException;
import com.dratavan.xchat_android_core.pay.bean.PmChargeLimitException;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;
import com.dratavan.xchat_android_library.utils.NetworkUtil;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.Query;

public class AliPayModel extends BaseModel implements IAliPayModel {

    /**
     * Set inside requestAliPay: true as soon as the order data is a JSON object, false on the
     * plain-string path; shared by all callers because the model is a singleton.
     */
    private boolean isUnionAliPay = false;
    /**
     * Charge record id of the latest union order; set only for the umspay channel and cleared to
     * empty on the plain-string path and when the server reports failure.
     */
    private String recordId = "";

    /**
     * Private so that get() is the only way to reach the shared instance.
     */
    private AliPayModel() {
    }

    public static AliPayModel get() {
        return Helper.INSTANCE;
    }

    @Override
    public Single<Map<String, String>> requestAliPay(Activity activity, String chargeProdId) {
        return RxNet.create(Api.class)
                .requestAilPayOrder(chargeProdId, "alipay", NetworkUtil.getIpAddress(activity), AuthModel.get().getTicket())
                .flatMap(((Function<ServiceResult<JsonElement>, SingleSource<Map<String, String>>>) result -> {
                    if (result == null) {
                        return Single.error(new Throwable());
                    }
                    if (result.isSuccess()) {
                        if (result.getData() == null) {
                            return Single.error(new NullDataException());
                        } else {
                            JsonElement resultJE = result.getData();
                            // Example: data {channel:"umspay", chargeRecordId:"R1",
                            // appPayRequest:{...}} sets isUnionAliPay true and recordId "R1", then
                            // passes the appPayRequest object, re-serialized to a JSON string, to
                            // payUnionAliPay.
                            if (resultJE.isJsonObject()){
                                isUnionAliPay = true;
                                JsonObject job = resultJE.getAsJsonObject();
                                if (job == null ) return Single.error(new Throwable());
                                // The union route needs all three keys; when any is missing, a
                                // bizContext string whose parsed JSON has a payUrl becomes a
                                // JDTPException carrying that URL, and every other case fails with
                                // a bare Throwable.
                                if(job.get("channel") == null || job.get("appPayRequest") ==null ||
                                        job.get("chargeRecordId") == null){
                                    if (job.get("bizContext") != null){
                                        JSONObject jsonObject = JSONObject.parseObject(job.get("bizContext").getAsString());
                                        if (jsonObject.get("payUrl") != null){
                                            return Single.error(new JDTPException(jsonObject.getString("payUrl"),21110));
                                        } else {
                                            return Single.error(new Throwable());
                                        }
                                    }
                                    return Single.error(new Throwable());
                                }
                                // Only the umspay channel is handled; any other channel value ends
                                // in an error.
                                if (TextUtils.equals(job.get("channel").getAsString(),"umspay")){
                                    recordId = job.get("chargeRecordId").getAsString();
                                    return payUnionAliPay(activity, job.get("appPayRequest").getAsJsonObject().toString());
                                }
                                return Single.error(new Throwable());
                            }
                            // Plain-string data is order info for the Alipay SDK itself, so the
                            // union state is reset before paying.
                            recordId = "";
                            isUnionAliPay = false;
                            String payInfo = resultJE.getAsString();
                            // An empty order string is treated like a null data field.
                            if (TextUtils.isEmpty(payInfo)) {
                                return Single.error(new NullDataException());
                            }
                            return payNativeOriginal(activity, payInfo);
                        }
                    } else {
                        // On a failed result, recordId is cleared and the result code picks the
                        // exception type, falling back to a Throwable with the server message.
                        recordId = "";
                        if (result.getCode() == 10108) {//需要实名的错误码
                            return Single.error(new NotRealNameYetException(result.getMessage(), result.getCode()));
                        } else if (result.getCode() == 25000) {//充值限制
                            return Single.error(new PmChargeLimitException(RxHelper.getValidMessage(result), result.getCode()));
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                })).compose(RxHelper.handleSchedulers());
    }


    @Override
    public Single<ServiceResult<String>> getUmsPayResult(String chargeRecordId) {
        return RxNet.create(Api.class)
                .getUmsPayResult(chargeRecordId)
                .compose(RxHelper.handleSchedulers());
    }

    public Single<Map<String, String>> payNativeOriginal(final Activity activity, final String orderInfo) {
        // PayTask.payV2 runs as soon as this method is called, because Single.just takes an
        // already computed value; the returned Single only hands over the SDK's result map.
        return Single.just(new PayTask(activity).payV2(orderInfo, true));
    }

    /**
     * Wraps the callback-based UnifyPayPlugin in a Single that emits one map with keys
     * uppresultCode and uppresultInfo, holding the plugin's two callback strings, or an error if
     * sending the request throws.
     */
    public Single<Map<String, String>> payUnionAliPay(final Context context,final String orderInfo){
        return Single.create(new SingleOnSubscribe<Map<String, String>>() {
            @Override
            public void subscribe(SingleEmitter<Map<String, String>> emitter) throws Exception {
                UnifyPayPlugin payManager = UnifyPayPlugin.getInstance(context);
                UnifyPayRequest param = new UnifyPayRequest();
                param.payChannel = "02";
                param.payData = orderInfo;
                // The listener is registered before sendPayRequest so the result callback has a
                // receiver when the request is sent.
                payManager.setListener(new UnifyPayListener() {

                    @Override
                    public void onResult(String resultcoce, String s1) {
                        Logger.t("lianhezhifu").d("resultcoce="+resultcoce + ";s1=" + s1);
                        try {
                            Map<String, String> result = new HashMap<>();
                            result.put("uppresultCode", resultcoce);
                            result.put("uppresultInfo",s1);
                            emitter.onSuccess(result);
                        } catch (JsonSyntaxException e) {
                            emitter.onError(e);
                        }
                    }
                });
                // Disposing the Single sets the plugin's listener to null, dropping its reference
                // to this emitter.
                emitter.setCancellable(() -> payManager.setListener(null));
                try {
                    payManager.sendPayRequest(param);
                } catch (Throwable e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }

            }
        });
    }

    /**
     * Retrofit endpoints created through RxNet; both are POSTs that send every argument as a query
     * parameter.
     */
    interface Api {

        /**
         * 获取支付宝充值订单
         */
        @POST("/charge/pay/apply")
        Single<ServiceResult<JsonElement>> requestAilPayOrder(@Query("chargeProdId") String chargeProdId,
                                                         @Query("payChannel") String payChannel,
                                                         @Query("clientIp") String clientIp,
                                                         @Query("ticket") String ticket);


        /**
         * 获取联合支付结果
         */
        @POST("/chargeRecord/ums/query")
        Single<ServiceResult<String>> getUmsPayResult(@Query("chargeRecordId") String chargeRecordId);


    }

    /**
     * Reports the route chosen by the latest requestAliPay, so it is meaningful only after that
     * call's response has been processed.
     */
    public boolean isUnionAliPay() {
        return isUnionAliPay;
    }

    /**
     * Empty unless the latest processed order took the umspay union route.
     */
    public String getRecordId() {
        return recordId;
    }

    /**
     * Holder class: the single instance is created when Helper is first used, which is the first
     * get() call.
     */
    private static final class Helper {
        public static final AliPayModel INSTANCE = new AliPayModel();
    }
}
