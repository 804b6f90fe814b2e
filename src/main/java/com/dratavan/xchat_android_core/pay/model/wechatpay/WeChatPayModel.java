/*
 * Applies for a WeChat charge order and holds the display texts for WeChat payment result codes.
 * requestWeChatPay sends the product id, the fixed channel "wx", the device IP taken from the
 * given Activity and the login ticket as query parameters. The raw ServiceResult comes back with
 * only schedulers applied, so the caller must check success before using the WeChatAppParam.
 * Callers reach the single instance through get().
 */
package com.dratavan.xchat_android_core.pay.model.wechatpay;

import android.app.Activity;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.pay.bean.wechatpay.WeChatAppParam;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;
import com.dratavan.xchat_android_library.utils.NetUtils;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.Query;

public class WeChatPayModel extends BaseModel implements IWeChatPayModel {

   public static final int      CODE_SUCCESS              = 0;    // 充值成功
   public static final int      CODE_ERROR                = -1;    // 充值失败
   public static final int      CODE_CANCEL               = -2;    // 充值取消

    /**
     * Public, static and mutable, so any code can change these texts; all three entries are filled
     * when the class loads.
     */
    public static Map<Integer, String> statusMap = new HashMap<>();

    static {
        statusMap.put(WeChatPayModel.CODE_SUCCESS, "充值成功");
        statusMap.put(WeChatPayModel.CODE_ERROR, "~充值失败~");
        statusMap.put(WeChatPayModel.CODE_CANCEL, "充值取消");
    }


    private WeChatPayModel() {
    }

    public static WeChatPayModel get() {
        return WeChatPayModel.Helper.INSTANCE;
    }

    @Override
    public Single<ServiceResult<WeChatAppParam>> requestWeChatPay(Activity context, String chargeProdId) {
        // Both the ticket and the IP are read when this method is called, not when the Single is
        // subscribed.
        return RxNet.create(Api.class)
                .requestWeChatPayOrder(
                        chargeProdId,
                        "wx", //通道，无需修改
                        NetUtils.getIpAddress(context),//用户ip
                        AuthModel.get().getTicket())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * The leading slash makes Retrofit resolve the path from the host root, ignoring any path in
     * the base URL.
     */
    interface Api {

        /**
         * 申请订单
         */
        @POST("/charge/pay/apply")
        Single<ServiceResult<WeChatAppParam>> requestWeChatPayOrder(
                @Query("chargeProdId") String chargeProdId,
                @Query("payChannel") String payChannel,
                @Query("clientIp") String clientIp,
                @Query("ticket") String ticket
        );
    }

    private static final class Helper {
        public static final WeChatPayModel INSTANCE = new WeChatPayModel();
    }
}
