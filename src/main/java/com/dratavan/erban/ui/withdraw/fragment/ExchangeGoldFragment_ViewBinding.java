/*
 * Connects ExchangeGoldFragment to its layout: the constructor looks up each required view by id
 * in the inflated source and assigns it to the matching fragment field, and ButterKnife's Utils
 * throws when a view is missing or has the wrong type. unbind nulls the same seven fields and
 * drops the target.
 */
package com.dratavan.erban.ui.withdraw.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class ExchangeGoldFragment_ViewBinding implements Unbinder {
    private ExchangeGoldFragment target;

    public ExchangeGoldFragment_ViewBinding(ExchangeGoldFragment target, View source) {
        this.target = target;

        target.gewNumber = Utils.findRequiredViewAsType(source, R.id.tv_diamondNums, "field 'gewNumber'", TextView.class);
        target.exchangeJewNumber = Utils.findRequiredViewAsType(source, R.id.gew_exchange_number, "field 'exchangeJewNumber'", EditText.class);
        target.willGetGold = Utils.findRequiredViewAsType(source, R.id.will_get_gold, "field 'willGetGold'", TextView.class);
        target.exchangeGoldTips = Utils.findRequiredViewAsType(source, R.id.tv_exchange_gold_tips, "field 'exchangeGoldTips'", TextView.class);
        target.doExchange = Utils.findRequiredViewAsType(source, R.id.do_exchange, "field 'doExchange'", TextView.class);
        target.tvInputTip = Utils.findRequiredViewAsType(source, R.id.tv_input_tip, "field 'tvInputTip'", TextView.class);
        target.changeRecord = Utils.findRequiredViewAsType(source, R.id.change_record, "field 'changeRecord'", TextView.class);
    }

    @Override
    public void unbind() {
        ExchangeGoldFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gewNumber = null;
        target.exchangeJewNumber = null;
        target.willGetGold = null;
        target.exchangeGoldTips = null;
        target.doExchange = null;
        target.tvInputTip = null;
        target.changeRecord = null;
    }
}
