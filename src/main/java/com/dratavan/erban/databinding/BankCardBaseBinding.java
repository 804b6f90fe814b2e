/*
 * Declares the bank card form's eleven views and its one bindable variable, a click listener. How
 * the listener reaches the views is left to a subclass through the abstract setter. The
 * constructor passes the component, root and observed-field count to ViewDataBinding and stores
 * each view as a public final field that callers read directly.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class BankCardBaseBinding extends ViewDataBinding {
    // views
    public final android.widget.EditText etBankBranch;
    public final com.dratavan.erban.ui.widget.BankCardEditText etBankCardNumber;
    public final android.widget.EditText etBankName;
    public final android.widget.EditText etUsernameInput;
    public final android.widget.ImageView ivFirst;
    public final android.widget.ImageView ivSecond;
    public final com.dratavan.erban.base.TitleBar titleBar;
    public final android.widget.TextView tvBankArea;
    public final android.widget.TextView tvBankName;
    public final android.widget.TextView tvSubmit;
    public final android.widget.TextView tvUsernameTip;
    // variables
    @Bindable
    protected android.view.View.OnClickListener mClickListener;

    protected BankCardBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.EditText etBankBranch
        , com.dratavan.erban.ui.widget.BankCardEditText etBankCardNumber
        , android.widget.EditText etBankName
        , android.widget.EditText etUsernameInput
        , android.widget.ImageView ivFirst
        , android.widget.ImageView ivSecond
        , com.dratavan.erban.base.TitleBar titleBar
        , android.widget.TextView tvBankArea
        , android.widget.TextView tvBankName
        , android.widget.TextView tvSubmit
        , android.widget.TextView tvUsernameTip
    ) {
        // The component arrives as Object and is cast here. A non-null value of any other type
        // fails with ClassCastException before any view field is stored.
        super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.etBankBranch = etBankBranch;
        this.etBankCardNumber = etBankCardNumber;
        this.etBankName = etBankName;
        this.etUsernameInput = etUsernameInput;
        this.ivFirst = ivFirst;
        this.ivSecond = ivSecond;
        this.titleBar = titleBar;
        this.tvBankArea = tvBankArea;
        this.tvBankName = tvBankName;
        this.tvSubmit = tvSubmit;
        this.tvUsernameTip = tvUsernameTip;
    }
    /**
     * The implementation in this package stores the listener, sets a dirty bit and schedules a
     * rebind, so views change only on the next binding pass.
     */
    public abstract void setClickListener(android.view.View.OnClickListener clickListener);
}
