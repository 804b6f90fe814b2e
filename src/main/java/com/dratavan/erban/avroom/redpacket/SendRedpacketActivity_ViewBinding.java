/*
 * Links the activity to its layout: it looks up each required view by id, casts it and stores it
 * in the matching field of SendRedpacketActivity. Seven of those views also get a debouncing click
 * listener that forwards to viewClick, and they are kept here so their listeners can be removed
 * later. unbind reverses this by nulling every field and listener. A second call to unbind throws
 * instead of doing nothing.
 */
package com.dratavan.erban.avroom.redpacket;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class SendRedpacketActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value means the bindings are already
     * gone.
     */
    private SendRedpacketActivity target;
    /**
     * Views that have click listeners, kept only so unbind can remove those listeners.
     */
    private View viewTypeRoom;
    private View viewTypeFull;
    private View viewNum;
    private View viewGold;
    private View viewGoldLimit;
    private View viewMsg;
    private View viewSend;

    /**
     * Any missing id or wrong view type fails inside Utils and names the field in its message, so
     * layout and field declarations must change together.
     */
    public SendRedpacketActivity_ViewBinding(final SendRedpacketActivity target, View source) {
        this.target = target;

        View view;
        // The description text names both the field and viewClick so a lookup failure points to
        // both uses.
        view = Utils.findRequiredView(source, R.id.tv_type_room, "field 'tvTypeRoom' and method 'viewClick'");
        target.tvTypeRoom = Utils.castView(view, R.id.tv_type_room, "field 'tvTypeRoom'", TextView.class);
        viewTypeRoom = view;
        // DebouncingOnClickListener drops clicks that come too close together, which helps protect
        // the send button from double taps as well.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_type_full, "field 'tvTypeFull' and method 'viewClick'");
        target.tvTypeFull = Utils.castView(view, R.id.tv_type_full, "field 'tvTypeFull'", TextView.class);
        viewTypeFull = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
        // Views with no click handling are found and cast in a single step, and no reference to
        // them is kept here.
        target.tvNumHint = Utils.findRequiredViewAsType(source, R.id.tv_num_hint, "field 'tvNumHint'", TextView.class);
        view = Utils.findRequiredView(source, R.id.et_num, "field 'etNum' and method 'viewClick'");
        target.etNum = Utils.castView(view, R.id.et_num, "field 'etNum'", EditText.class);
        viewNum = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
        target.tvNumLimit = Utils.findRequiredViewAsType(source, R.id.tv_num_limit, "field 'tvNumLimit'", TextView.class);
        view = Utils.findRequiredView(source, R.id.et_gold, "field 'etGold' and method 'viewClick'");
        target.etGold = Utils.castView(view, R.id.et_gold, "field 'etGold'", EditText.class);
        viewGold = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
        target.tvGoldSurplus = Utils.findRequiredViewAsType(source, R.id.tv_gold_surplus, "field 'tvGoldSurplus'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_gold_limit, "field 'tvGoldLimit' and method 'viewClick'");
        target.tvGoldLimit = Utils.castView(view, R.id.tv_gold_limit, "field 'tvGoldLimit'", TextView.class);
        viewGoldLimit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_rp_msg, "field 'etMsg' and method 'viewClick'");
        target.etMsg = Utils.castView(view, R.id.et_rp_msg, "field 'etMsg'", EditText.class);
        viewMsg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
        target.tvMsgCount = Utils.findRequiredViewAsType(source, R.id.tv_msg_count, "field 'tvMsgCount'", TextView.class);
        target.tvGold = Utils.findRequiredViewAsType(source, R.id.tv_gold, "field 'tvGold'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rp_btn, "field 'btnSend' and method 'viewClick'");
        target.btnSend = Utils.castView(view, R.id.rp_btn, "field 'btnSend'", Button.class);
        viewSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
        target.tvGuide = Utils.findRequiredViewAsType(source, R.id.tv_guide, "field 'tvGuide'", TextView.class);
    }

    /**
     * Clears the activity's references so the views are not held after unbinding.
     */
    @Override
    public void unbind() {
        SendRedpacketActivity target = this.target;
        // Reading target before clearing it makes a repeated unbind fail loudly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTypeRoom = null;
        target.tvTypeFull = null;
        target.tvNumHint = null;
        target.etNum = null;
        target.tvNumLimit = null;
        target.etGold = null;
        target.tvGoldSurplus = null;
        target.tvGoldLimit = null;
        target.etMsg = null;
        target.tvMsgCount = null;
        target.tvGold = null;
        target.btnSend = null;
        target.tvGuide = null;

        // Removing the listeners breaks the link from each view back to the activity through the
        // anonymous listener classes.
        viewTypeRoom.setOnClickListener(null);
        viewTypeRoom = null;
        viewTypeFull.setOnClickListener(null);
        viewTypeFull = null;
        viewNum.setOnClickListener(null);
        viewNum = null;
        viewGold.setOnClickListener(null);
        viewGold = null;
        viewGoldLimit.setOnClickListener(null);
        viewGoldLimit = null;
        viewMsg.setOnClickListener(null);
        viewMsg = null;
        viewSend.setOnClickListener(null);
        viewSend = null;
    }
}
