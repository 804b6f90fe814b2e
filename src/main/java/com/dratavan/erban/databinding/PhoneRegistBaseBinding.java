/*
 * Abstract view holder for the phone registration layout. A subclass passes in the buttons,
 * inputs, title bar, divider and a ViewStubProxy for the country picker. The constructor stores
 * each one, also exposes two of them under a second name, and looks up one more layout by id from
 * the root. It keeps the click listener as a bindable field.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.erban.base.TitleBar;

public abstract class PhoneRegistBaseBinding extends ViewDataBinding {
    @Bindable
    protected View.OnClickListener clickListener;

    public final Button btnGetCode;
    public final Button btnRegist;
    public final EditText etCode;
    public final EditText etPhone;
    public final ImageView ivCodeDelete;
    public final TextView tvText;
    public final TitleBar titleBar;
    public final TextView tvCodeCountry;
    public final View vDividerOne;
    public final ViewStubProxy vsPhoneCountry;
    /** The screen's names for the same views. */
    public final TextView verifyHintView;
    /**
     * Same proxy as vsPhoneCountry, so inflating through either name inflates the one stub.
     */
    public final ViewStubProxy bindPhoneStub;
    /** Views the screen uses by these names, found by id. */
    public final android.widget.LinearLayout bindPhoneLayout;



    protected PhoneRegistBaseBinding(Object bindingComponent, View root, int localFieldCount, Button btnGetCode, Button btnRegist, EditText etCode, EditText etPhone, ImageView ivCodeDelete, TextView tvText, TitleBar titleBar, TextView tvCodeCountry, View vDividerOne, ViewStubProxy vsPhoneCountry) {
        super((DataBindingComponent) bindingComponent, root, localFieldCount);
        this.btnGetCode = btnGetCode;
        this.btnRegist = btnRegist;
        this.etCode = etCode;
        this.etPhone = etPhone;
        this.ivCodeDelete = ivCodeDelete;
        this.tvText = tvText;
        this.titleBar = titleBar;
        this.tvCodeCountry = tvCodeCountry;
        this.vDividerOne = vDividerOne;
        this.vsPhoneCountry = vsPhoneCountry;

        this.verifyHintView = tvText;
        this.bindPhoneStub = vsPhoneCountry;
        this.bindPhoneLayout = (android.widget.LinearLayout) root.findViewById(com.dratavan.erban.R.id.bind_phone_layout);
    }

}
