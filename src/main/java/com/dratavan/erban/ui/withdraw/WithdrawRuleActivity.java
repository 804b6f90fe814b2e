/*
 * Shows the withdrawal rules: it sets the title and loads a fixed guide page, built from the
 * server base URL, into a WebView from the Tencent SDK.
 */
package com.dratavan.erban.ui.withdraw;

import android.os.Bundle;

import com.tencent.smtt.sdk.WebView;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.xchat_android_core.UriProvider;

/**
 *  提现规则
 */
public class WithdrawRuleActivity extends BaseActivity {


    private WebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_rule);
        initTitleBar("提现规则");
        webView = (WebView) findViewById(R.id.wv_view);
        webView.loadUrl(UriProvider.IM_SERVER_URL+"/modules/guide/withdraw.html");

    }


}
