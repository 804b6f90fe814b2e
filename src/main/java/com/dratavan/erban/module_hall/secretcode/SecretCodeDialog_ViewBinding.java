/*
 * Connects SecretCodeDialog's view fields and click handling to the inflated layout, following
 * ButterKnife's Unbinder contract. The constructor looks up each required view by id, casts it to
 * the field's type and stores it on the dialog. The share area and the cancel button get
 * debouncing listeners that forward to the dialog's onViewClicked. unbind reverses this once: it
 * nulls the dialog's fields, removes both listeners and throws if called again.
 */
package com.dratavan.erban.module_hall.secretcode;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.dratavan.erban.R;

public class SecretCodeDialog_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind and used as the already-unbound flag.
     */
    private SecretCodeDialog target;

    /**
     * Private references kept so unbind can still detach the listeners after the dialog's fields
     * are nulled.
     */
    private View clickToShareView;
    private View cancelView;

    public SecretCodeDialog_ViewBinding(SecretCodeDialog target, View view) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or has the wrong type, and its
        // message names the field.
        target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvEmoji = Utils.findRequiredViewAsType(view, R.id.tv_emoji, "field 'tvEmoji'", TextView.class);
        target.tvValidTime = Utils.findRequiredViewAsType(view, R.id.tv_valid_time, "field 'tvValidTime'", TextView.class);
        View view1 = Utils.findRequiredView(view, R.id.v_click_to_share, "field 'vClickToShare' and method 'onViewClicked'");
        target.vClickToShare = view1;
        clickToShareView = view1;
        // ButterKnife's debouncing listener ignores repeat clicks until its re-enable runs, so a
        // rapid double tap does not trigger the share action twice.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvShareIconText = Utils.findRequiredViewAsType(view, R.id.tv_share_icon_text, "field 'tvShareIconText'", TextView.class);
        // view1 is reused for the cancel button; the share view is already saved in
        // clickToShareView.
        view1 = Utils.findRequiredView(view, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view1, R.id.tv_cancel, "field 'tvCancel'", SuperTextView.class);
        cancelView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        SecretCodeDialog target = this.target;
        // A second unbind fails loudly instead of acting on cleared state.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTitle = null;
        target.tvEmoji = null;
        target.tvValidTime = null;
        target.vClickToShare = null;
        target.tvShareIconText = null;
        target.tvCancel = null;

        // Detaching the listener drops the anonymous class, which holds the dialog through the
        // captured target.
        clickToShareView.setOnClickListener(null);
        clickToShareView = null;

        cancelView.setOnClickListener(null);
        cancelView = null;


    }
}
