/*
 * Binds the six view fields and the close and open click handlers of RedPacketActivityDialog for
 * ButterKnife. Both clicks go to viewClick, which branches on the view id. The clickable views are
 * kept so that unbind can remove their listeners and clear every reference it set.
 */
package com.dratavan.erban.avroom.redpacket.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class RedPacketActivityDialog_ViewBinding implements Unbinder {
    private RedPacketActivityDialog target;

    private View closeView;
    private View openView;

    public RedPacketActivityDialog_ViewBinding(final RedPacketActivityDialog target, View source) {
        this.target = target;

        View view;
        // Fields declared as plain View skip the type check. The others are checked against the
        // given class, and a missing id or a wrong type fails binding with the quoted field name
        // in the message.
        target.rpBg = Utils.findRequiredView(source, R.id.rl_rp_bg, "field 'rpBg'");
        target.infoView = Utils.findRequiredViewAsType(source, R.id.rp_user_layout, "field 'infoView'", RedpacketUserInfoView.class);
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.rp_msg, "field 'tvMsg'", TextView.class);
        target.vInvalid = Utils.findRequiredView(source, R.id.v_rp_invalid, "field 'vInvalid'");
        target.llOpenBg = Utils.findRequiredViewAsType(source, R.id.ll_rp_open, "field 'llOpenBg'", LinearLayout.class);
        target.viewAnim = Utils.findRequiredView(source, R.id.anim_view, "field 'viewAnim'");
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'viewClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.v_rp_open, "method 'viewClick'");
        openView = view;
        // Debouncing stops a quick double tap on the open view from starting two claim requests in
        // the same frame.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        RedPacketActivityDialog target = this.target;
        // Unbinding twice throws, because the first call nulled target.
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
