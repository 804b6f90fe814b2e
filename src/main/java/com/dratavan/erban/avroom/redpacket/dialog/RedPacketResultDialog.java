/*
 * A dialog version of the claim result screen, opened by RedPacketDialog after a claim with status
 * 1 or 4. It lists the result through RedpacketResultPacketAdapter, closes from the close button
 * and opens the record screen from the record link. It reports true to the shared callback when
 * its window goes away.
 */
package com.dratavan.erban.avroom.redpacket.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.redpacket.dialog.adapter.RedpacketResultPacketAdapter;
import com.dratavan.erban.avroom.redpacket.record.RecordRedpacketActivity;
import com.dratavan.xchat_android_core.redPacket.bean_in99.ClaimRedpacketVo;
import com.dratavan.xchat_android_core.redPacket.bean_in99.RedPacket;

public class RedPacketResultDialog extends AppCompatDialog {
    RecyclerView recyclerView;

    private Context context;
    private RedPacket redPacket;
    private ClaimRedpacketVo claimVo;
    /**
     * The same callback RedPacketDialog received, passed along so the final result is reported
     * from here.
     */
    private RedPacketDialog.ResultCallback resultCallback;

    /**
     * Package-private, so only code in this package constructs it; the callback may be null.
     */
    RedPacketResultDialog(Context context, RedPacket redPacket,
                          ClaimRedpacketVo claimVo, RedPacketDialog.ResultCallback resultCallback) {
        super(context, R.style.TranslucentNoTitle);
        this.context = context;
        this.redPacket = redPacket;
        this.claimVo = claimVo;
        this.resultCallback = resultCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.red_packet_result_dialog);
        ButterKnife.bind(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new RedpacketResultPacketAdapter(context, redPacket, claimVo));
    }

    /**
     * 索性通过一个函数 viewClick 可以绑定多个组件。
     * 在里面，通过判断 view id确定组件。
     * @param view  那个 view 的监听
     */
    void viewClick(View view) {
        // Opening the record screen leaves this dialog open; only the close button dismisses it.
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_record:
                RecordRedpacketActivity.start(context);
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Runs on every detach, whether the dialog was closed by the button, by back or by an
        // outside touch, so callers get a true result whenever a result dialog closes.
        super.onDetachedFromWindow();
        if (resultCallback != null) {
            resultCallback.onResult(true);
        }
    }

}
