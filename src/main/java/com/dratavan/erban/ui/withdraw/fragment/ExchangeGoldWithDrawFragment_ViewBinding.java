/*
 * Connects ExchangeGoldWithDrawFragment to its layout: the constructor assigns the pager and both
 * tab labels by id, with ButterKnife's Utils throwing for a missing or wrongly typed view. unbind
 * nulls those three fields.
 */
package com.dratavan.erban.ui.withdraw.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class ExchangeGoldWithDrawFragment_ViewBinding implements Unbinder {
    private ExchangeGoldWithDrawFragment target;

    public ExchangeGoldWithDrawFragment_ViewBinding(ExchangeGoldWithDrawFragment target, View source) {
        this.target = target;

        target.vpFragments = Utils.findRequiredViewAsType(source, R.id.vp_fragments, "field 'vpFragments'", ViewPager.class);
        target.tvExchange = Utils.findRequiredViewAsType(source, R.id.tv_exchange, "field 'tvExchange'", TextView.class);
        target.tvWithdraw = Utils.findRequiredViewAsType(source, R.id.tv_withdraw, "field 'tvWithdraw'", TextView.class);
    }

    @Override
    public void unbind() {
        ExchangeGoldWithDrawFragment target = this.target;
        // Once the target has been cleared, any later unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vpFragments = null;
        target.tvExchange = null;
        target.tvWithdraw = null;
    }
}
