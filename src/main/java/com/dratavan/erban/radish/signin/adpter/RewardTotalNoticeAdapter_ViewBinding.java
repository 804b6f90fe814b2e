/*
 * Binds four clickable views and one RewardProgressView from a layout onto a
 * RewardTotalNoticeAdapter's fields. Clicks on all four go through debouncing listeners to the
 * single target.onViewClicked, which gets the clicked view so it can tell them apart. unbind
 * reverses every step: it nulls the target's fields and detaches the listeners. It can run only
 * once per binding.
 */
package com.dratavan.erban.radish.signin.adpter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavan.erban.R;
import com.dratavan.erban.radish.signin.view.RewardProgressView;

public class RewardTotalNoticeAdapter_ViewBinding implements Unbinder {
    private RewardTotalNoticeAdapter target;
    /**
     * Kept apart from the target's fields so unbind can still reach each view and remove its
     * listener after the target fields have been nulled.
     */
    private View firstView;
    private View secondView;
    private View thirdView;
    private View fourthView;

    public RewardTotalNoticeAdapter_ViewBinding(final RewardTotalNoticeAdapter target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source; the quoted description names
        // the field and method in that error message.
        view = Utils.findRequiredView(source, R.id.il_first, "field 'vFirst' and method 'onViewClicked'");
        target.vFirst = view;
        firstView = view;
        // The debouncing listener ignores clicks that arrive too soon after an accepted one, so a
        // fast double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.il_second, "field 'vSecond' and method 'onViewClicked'");
        target.vSecond = view;
        secondView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.il_third, "field 'vThird' and method 'onViewClicked'");
        target.vThird = view;
        thirdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.il_fourth, "field 'vFourth' and method 'onViewClicked'");
        target.vFourth = view;
        fourthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Only a typed lookup, with no click listener, so no View reference is kept for unbind to
        // clear.
        target.mRewardProgressView = Utils.findRequiredViewAsType(source, R.id.reward_progress_view, "field 'mRewardProgressView'", RewardProgressView.class);
    }

    @Override
    public void unbind() {
        RewardTotalNoticeAdapter target = this.target;
        // A second unbind, or an unbind on an already cleared binding, fails here instead of
        // silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so any later unbind call hits the check above.
        this.target = null;

        target.vFirst = null;
        target.vSecond = null;
        target.vThird = null;
        target.vFourth = null;
        target.mRewardProgressView = null;

        // Removing the listeners drops the anonymous classes that capture target, so the views
        // stop holding the adapter alive.
        firstView.setOnClickListener(null);
        firstView = null;
        secondView.setOnClickListener(null);
        secondView = null;
        thirdView.setOnClickListener(null);
        thirdView = null;
        fourthView.setOnClickListener(null);
        fourthView = null;
    }
}
