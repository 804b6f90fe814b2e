/*
 * Screen that shows interaction messages under a title bar, drawn with a transparent, light-mode
 * status bar.
 */
package com.dratavan.erban.ui.im.avtivity;

import android.os.Bundle;

import com.netease.nim.uikit.StatusBarUtil;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseActivity;

public class InteractMsgActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interac_msg);

        initToolbar();
    }

    private void initToolbar() {
        initTitleBar(getString(R.string.interaction_msg));
    }


    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Runs after the base status bar setup: the bar is made transparent first, then switched
        // to light mode.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

}
