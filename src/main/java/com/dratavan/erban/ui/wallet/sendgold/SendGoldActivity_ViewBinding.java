/*
 * Binds SendGoldActivity's views by id into its fields and routes clicks on the give button and
 * the record link to onViewClicked; unbind undoes all of it. Each required lookup throws when the
 * id is missing or the view has the wrong type, so the layout must hold every listed id. The
 * constructor needs the inflated content view, and unbind may run only once.
 */
package com.dratavan.erban.ui.wallet.sendgold;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class SendGoldActivity_ViewBinding implements Unbinder {
    private SendGoldActivity target;

    public SendGoldActivity_ViewBinding(SendGoldActivity target, View source) {
        this.target = target;

        target.tvWallGoldRemain = Utils.findRequiredViewAsType(source, R.id.tv_wall_gold_remain, "field 'tvWallGoldRemain'", TextView.class);
        target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
        target.tvGiveValue = Utils.findRequiredViewAsType(source, R.id.tv_give_value, "field 'tvGiveValue'", TextView.class);
        target.rvGold = Utils.findRequiredViewAsType(source, R.id.rv_gold, "field 'rvGold'", RecyclerView.class);
        target.etCustomInput = Utils.findRequiredViewAsType(source, R.id.et_custom_input, "field 'etCustomInput'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_give, "field 'btnGive' and method 'onViewClicked'");
        target.btnGive = Utils.castView(view, R.id.btn_give, "field 'btnGive'", Button.class);
        // The raw view is kept in a field so unbind can detach its click listener.
        btnGiveView = view;
        // The debouncing listener stops rapid repeat taps from running onViewClicked several
        // times, which would otherwise start several lookups and dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_my_give_record, "field 'tvMyGiveRecord' and method 'onViewClicked'");
        target.tvMyGiveRecord = Utils.castView(view, R.id.tv_my_give_record, "field 'tvMyGiveRecord'", TextView.class);
        // Kept for the same reason as btnGiveView, so unbind can remove the listener.
        tvMyGiveRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.svContainer = Utils.findRequiredViewAsType(source, R.id.sv_container, "field 'svContainer'", ScrollView.class);
    }

    @Override
    public void unbind() {
        SendGoldActivity target = this.target;
        // A second unbind throws, because the target reference was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvWallGoldRemain = null;
        target.etAccount = null;
        target.tvGiveValue = null;
        target.rvGold = null;
        target.etCustomInput = null;
        target.btnGive = null;
        target.tvMyGiveRecord = null;
        target.svContainer = null;

        // The listeners are removed so these views no longer hold the anonymous classes that
        // reference the activity.
        btnGiveView.setOnClickListener(null);
        btnGiveView = null;
        tvMyGiveRecordView.setOnClickListener(null);
        tvMyGiveRecordView = null;
    }

    private View btnGiveView;
    private View tvMyGiveRecordView;
}
