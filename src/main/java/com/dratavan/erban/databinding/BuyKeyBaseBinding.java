/*
 * Declares the seven views of the key purchase dialog and its one click-listener variable, for a
 * concrete binding to fill in. The subclass passes the views to the constructor and implements
 * setClickListener. getClickListener reads the mClickListener field back, null until it is
 * assigned.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/** Binding for dialog_buy_key: the key purchase dialog. */
public abstract class BuyKeyBaseBinding extends ViewDataBinding {
    public final EditText amountInput;
    public final TextView btnAdd;
    public final TextView btnSub;
    public final TextView priceValueText;
    public final TextView stvBuy;
    public final TextView stvClose;
    public final TextView titleText;
    /**
     * BuyKeyBinding writes this in setClickListener and reads it in executeBindings.
     */
    protected View.OnClickListener mClickListener;

    protected BuyKeyBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, EditText amountInput, TextView btnAdd, TextView btnSub, TextView priceValueText, TextView stvBuy, TextView stvClose, TextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.amountInput = amountInput;
        this.btnAdd = btnAdd;
        this.btnSub = btnSub;
        this.priceValueText = priceValueText;
        this.stvBuy = stvBuy;
        this.stvClose = stvClose;
        this.titleText = titleText;
    }

    public abstract void setClickListener(View.OnClickListener clickListener);

    public View.OnClickListener getClickListener() {
        return mClickListener;
    }
}
