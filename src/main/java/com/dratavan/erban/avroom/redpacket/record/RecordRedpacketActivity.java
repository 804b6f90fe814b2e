/*
 * Hosts a single RecordRedpacketFragment under a titled bar and uses a transparent status bar in
 * light mode. The static start helper opens it from any Context.
 */
package com.dratavan.erban.avroom.redpacket.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.nim.uikit.StatusBarUtil;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseActivity;

/**
 * 说明：红包记录
 */
public class RecordRedpacketActivity extends BaseActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, RecordRedpacketActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK; an
        // Activity context launches into its own task without it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_redpacket);
        initTitleBar(context.getResources().getString(R.string.send_rp_subtit));

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it by itself, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new RecordRedpacketFragment(), RecordRedpacketFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Runs after the base status bar setup, so these two calls override whatever the base
        // class applied.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }
}
