/*
 * Assigns the four views that WithdrawActivity reads but does not look up itself, finding each by
 * id in the given root view. If a view is missing or has the wrong type, it fails with the field's
 * name. unbind sets those fields to null and releases the target, and a second call to unbind
 * throws IllegalStateException.
 */
package com.dratavan.erban.ui.withdraw;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class WithdrawActivity_ViewBinding implements Unbinder {
    private WithdrawActivity target;

    public WithdrawActivity_ViewBinding(WithdrawActivity target, View source) {
        this.target = target;

        target.tvWithdrawType = Utils.findRequiredViewAsType(source,R.id.tv_withdraw_type, "field 'tvWithdrawType'", TextView.class);
        target.zhifubao =Utils.findRequiredViewAsType(source, R.id.zhifubao, "field 'zhifubao'", ImageView.class);
        target.tvTaxMoney = Utils.findRequiredViewAsType(source,R.id.tv_tax_money,"field 'tvTaxMoney'",TextView.class);
        target.tvIncomeMoney =Utils.findRequiredViewAsType(source, R.id.tv_income_money, "field 'tvIncomeMoney'",TextView.class);
    }

    @Override
    public void unbind() {
        WithdrawActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvWithdrawType = null;
        target.zhifubao = null;
        target.tvTaxMoney = null;
        target.tvIncomeMoney = null;
    }
}
