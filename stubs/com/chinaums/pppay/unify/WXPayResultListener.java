// Stand-in for the China UMS unified-pay SDK (com.chinaums.pppay), which no registry serves.
package com.chinaums.pppay.unify;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Takes the WeChat mini-program response back into the pay flow.
 */
public interface WXPayResultListener {
    void onResponse(Activity activity, BaseResp resp);
}
