/*
 * An activity version of the claim result screen. start packs the packet and the claim result into
 * the intent, and onCreate reads them back and fills a list through RedpacketResultPacketAdapter.
 * While open it listens on EventBus and closes on logout or on a FinishEvent. On destroy it
 * unregisters and asks RedPacketManager to show its next dialog.
 */
package com.dratavan.erban.avroom.redpacket.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.redpacket.FinishEvent;
import com.dratavan.erban.avroom.redpacket.manager.RedPacketManager;
import com.dratavan.erban.avroom.redpacket.dialog.adapter.RedpacketResultPacketAdapter;
import com.dratavan.erban.avroom.redpacket.record.RecordRedpacketActivity;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.xchat_android_core.auth.event.LogoutEvent;
import com.dratavan.xchat_android_core.redPacket.bean_in99.ClaimRedpacketVo;
import com.dratavan.xchat_android_core.redPacket.bean_in99.RedPacket;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RedPacketResultActivityDialog extends BaseActivity {
    RecyclerView recyclerView;

    private RedPacket redPacket;
    private ClaimRedpacketVo claimVo;
    /**
     * Intent extra keys; start and onCreate must use the same strings.
     */
    private static String EXTRA_RED_PACKET = "red_packet";
    private static String EXTRA_CLAIM_VO = "claim_red_packet_vo";

    /**
     * 显示红包开奖结果对话框
     */
    public static void start(Context context, RedPacket redPacket, ClaimRedpacketVo claimVo) {
        // Null inputs are logged and nothing is started.
        if (redPacket == null || claimVo == null) {
            Logger.e("show RoomRedpacketDialog fail, redPacket or claimRedpacketVo is null");
            return;
        }

        final Intent intent = new Intent(context, RedPacketResultActivityDialog.class);
        intent.putExtra(EXTRA_RED_PACKET, redPacket);
        intent.putExtra(EXTRA_CLAIM_VO, claimVo);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application.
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
        // A missing extra leaves its field null, and the check below turns that into a toast and
        // finish.
        if (getIntent().getSerializableExtra(EXTRA_RED_PACKET) != null) {
            this.redPacket = (RedPacket) getIntent().getSerializableExtra(EXTRA_RED_PACKET);
        }
        if (getIntent().getSerializableExtra(EXTRA_CLAIM_VO) != null) {
            this.claimVo = (ClaimRedpacketVo) getIntent().getSerializableExtra(EXTRA_CLAIM_VO);
        }
        if (redPacket == null || claimVo == null) {
            ToastUtils.show("数据异常，请重新打开");
            finish();
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new RedpacketResultPacketAdapter(context, redPacket, claimVo));

        // Registration comes after the early return, so an activity that finishes on bad data
        // never subscribes.
        EventBus.getDefault().register(this);
    }

    /**
     * 索性通过一个函数 viewClick 可以绑定多个组件。
     * 在里面，通过判断 view id确定组件。
     * @param view  那个 view 的监听
     */
    void viewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_record:
                RecordRedpacketActivity.start(context);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Runs on every destroy, including the early finish on bad data, so the manager is always
        // asked for its next dialog.
        RedPacketManager.getInstance().showNextDialog();
    }

//============================================EventBus======================================================================

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        // Delivered on the main thread, so finish can be called directly.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(FinishEvent event) {
        finish();
    }

}
