// Stand-in for the China UMS unified-pay SDK (com.chinaums.pppay), which no registry serves.
// Nothing is paid here: every request is answered as not paid (cancelled).
package com.chinaums.pppay.unify;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class UnifyPayPlugin {
    public static final String CODE_CANCEL = "1000";
    private static UnifyPayPlugin instance;
    private UnifyPayListener listener;

    private UnifyPayPlugin() {
    }

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (instance == null) {
            instance = new UnifyPayPlugin();
        }
        return instance;
    }

    public void setListener(UnifyPayListener listener) {
        this.listener = listener;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        answerUnpaid();
    }

    public WXPayResultListener getWXListener() {
        return new WXPayResultListener() {
            @Override
            public void onResponse(Activity activity, BaseResp resp) {
                answerUnpaid();
            }
        };
    }

    private void answerUnpaid() {
        if (listener != null) {
            listener.onResult(CODE_CANCEL, "未支付");
        }
    }
}
