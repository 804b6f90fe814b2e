/*
 * Activity that receives callbacks from the WeChat app through the WeChat open SDK. It creates an
 * IWXAPI in onCreate and passes the launching intent, and any later intent from onNewIntent, to
 * handleIntent, which calls back onReq or onResp on this object. Only mini-program launch
 * responses are acted on: they go to UnifyPayPlugin's WeChat listener, and the activity then
 * finishes. The app registration is released in onDestroy.
 */
package com.dratavan.xchat_android_core.pay;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class NewWechatHandlerActivity extends WechatHandlerActivity implements IWXAPIEventHandler {

    final String TAG = NewWechatHandlerActivity.class.getSimpleName();
    private IWXAPI api;

    @Override
    public void onReq(BaseReq baseReq) {
        Log.d(TAG, "WXEntryActivity --- onReq");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The api must exist before onNewIntent or onDestroy run, because both use the field
        // without a null check.
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
        api.handleIntent(getIntent(), this);
        super.onCreate(savedInstanceState);

        Log.d(TAG, "WXEntryActivity --- onCreate");

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 更新 Intent，使 handleIntent 处理新传入的参数
        setIntent(intent);

        // Handling the new intent can reach onResp, which may finish the activity.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage wxMediaMessage) {
        super.onGetMessageFromWXReq(wxMediaMessage);
        Log.d(TAG, "WXEntryActivity --- onGetMessageFromWXReq");

    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage wxMediaMessage) {
        super.onShowMessageFromWXReq(wxMediaMessage);
    }


    @Override
    public void onResp(BaseResp baseResp) {

        Log.d(TAG, "WXEntryActivity --- onResp");

        // 19: 拉起小程序的回调
        if (baseResp.getType() == 19) {


            // The cast depends on type 19 being a launch-mini-program response; any other subclass
            // here would throw ClassCastException.
            WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) baseResp;

            //小程序传递的extMsg
            String extMsg = launchMiniProgramResp.extMsg;
            Log.d(TAG, "onResp   ---   " + extMsg);

            String logMsg = "onResp   ---   errStr：" + baseResp.errStr + " --- errCode： " + baseResp.errCode + " --- transaction： " + baseResp.transaction + " --- openId：" + baseResp.openId + " --- extMsg：" + launchMiniProgramResp.extMsg;
            Log.d(TAG, logMsg);
            Log.d("2222222", "baseResp.errCode " + baseResp.errCode);
            Log.d("2222222", "baseResp.errStr " + baseResp.errStr);
            if (extMsg != null) {
                extMsg.contains("0000");
            }
            // The whole response object, including errCode and extMsg, is handed to the pay
            // plugin's listener before this activity closes.
            UnifyPayPlugin.getInstance(this).getWXListener().onResponse(this, baseResp);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the registration made through the api built in onCreate, before the parent's
        // teardown runs.
        api.unregisterApp();
        super.onDestroy();

    }
}
