/*
 * Shows the result of a claimed red packet in an activity laid out as a dialog, listing the
 * ClaimRedpacketVo from its intent through a RecyclerView adapter. start packs the object as a
 * serializable extra, and onCreate reads it back and closes with a toast when it is missing. The
 * close button, a LogoutEvent or a FinishEvent posted on EventBus finishes the screen, and
 * onDestroy then asks RedPacketManager to show the next dialog.
 */
package com.dratavan.erban.avroom.redpacket.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.redpacket.FinishEvent;
import com.dratavan.erban.avroom.redpacket.manager.RedPacketManager;
import com.dratavan.erban.avroom.redpacket.dialog.adapter.RedpacketResultAdapter;
import com.dratavan.erban.avroom.redpacket.record.RecordRedpacketActivity;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.xchat_android_core.auth.event.LogoutEvent;
import com.dratavan.xchat_android_core.redPacket.bean_in99.ClaimRedpacketVo;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 抢到红包的结果
 */
public class ReceivedRedPacketResultActivityDialog extends BaseActivity {

    private static String redPacketKey = "red_packet";
    private static String claimRedPacketVoKey = "claim_red_packet_vo";

    private ClaimRedpacketVo claimRedpacketVo;

    @BindView(R.id.rp_recycler_view)
    RecyclerView recyclerView;

    /**
     * A Context that is not an Activity, such as the application, needs FLAG_ACTIVITY_NEW_TASK,
     * because Android will not start an activity from it without a task.
     */
    public static void start(Context context, ClaimRedpacketVo claimRedpacketVo) {
        Intent intent = new Intent(context, ReceivedRedPacketResultActivityDialog.class);
        intent.putExtra(claimRedPacketVoKey, claimRedpacketVo);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.red_packet_result_dialog);
        ButterKnife.bind(this);
        loadRedPacketResult();
        // The value is checked after loadRedPacketResult because the extra may be absent; the
        // early return skips the list setup and the EventBus registration.
        if (claimRedpacketVo == null) {
            ToastUtils.show("\u6570\u636e\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u6253\u5f00");
            finish();
            return;
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new RedpacketResultAdapter(context, claimRedpacketVo));
        EventBus.getDefault().register(this);
    }

    private void loadRedPacketResult() {
        // When the extra is missing, claimRedpacketVo stays null, and onCreate treats that as bad
        // data.
        if (getIntent().getSerializableExtra(claimRedPacketVoKey) != null) {
            this.claimRedpacketVo = (ClaimRedpacketVo) getIntent().getSerializableExtra(claimRedPacketVoKey);
        }
    }

    @OnClick({R.id.iv_close, R.id.tv_record})
    void viewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_record:
                //跳转红包记录
                RecordRedpacketActivity.start(context);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onDestroy runs on every finish path, including the bad-data one, so the manager is asked
        // for the next dialog however this screen closes.
        EventBus.getDefault().unregister(this);
        //显示下一个dialog
        RedPacketManager.getInstance().showNextDialog();
    }

    /**
     * Both subscribers run on the main thread, so finish is called on the UI thread whatever
     * thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent logoutEvent) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(FinishEvent eventEvent) {
        finish();
    }

}
