/*
 * Connects ReceivedRedPacketActivityDialog's view fields and click handling to its layout.
 * ButterKnife.bind in the dialog's onCreate builds this binding with the activity and its window's
 * root view, and each required lookup throws if the id is missing or of the wrong type. The close
 * and open views both route their clicks to the dialog's viewClick, which switches on the view id.
 * unbind clears the fields and listeners and may run only once.
 */
package com.dratavan.erban.avroom.redpacket.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class ReceivedRedPacketActivityDialog_ViewBinding implements Unbinder {
    private ReceivedRedPacketActivityDialog target;

    private View closeView;
    private View openView;

    public ReceivedRedPacketActivityDialog_ViewBinding(ReceivedRedPacketActivityDialog target, View source) {
        this.target = target;

        target.rpBg = Utils.findRequiredView(source, R.id.rl_rp_bg, "field 'rpBg'");
        target.infoView = Utils.findRequiredViewAsType(source, R.id.rp_user_layout, "field 'infoView'", RedpacketUserInfoView.class);
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.rp_msg, "field 'tvMsg'", TextView.class);
        target.vInvalid = Utils.findRequiredView(source, R.id.v_rp_invalid, "field 'vInvalid'");
        target.llOpenBg = Utils.findRequiredViewAsType(source, R.id.ll_rp_open, "field 'llOpenBg'", LinearLayout.class);
        target.viewAnim = Utils.findRequiredView(source, R.id.anim_view, "field 'viewAnim'");
        View view;
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'viewClick'");
        closeView = view;
        // DebouncingOnClickListener ignores repeat clicks that arrive before the main thread has
        // finished with the first, so a quick double tap on open does not send two claim requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.v_rp_open, "method 'viewClick'");
        openView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ReceivedRedPacketActivityDialog target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rpBg = null;
        target.infoView = null;
        target.tvMsg = null;
        target.vInvalid = null;
        target.llOpenBg = null;
        target.viewAnim = null;

        closeView.setOnClickListener(null);
        closeView = null;
        openView.setOnClickListener(null);
        openView = null;
    }
}
