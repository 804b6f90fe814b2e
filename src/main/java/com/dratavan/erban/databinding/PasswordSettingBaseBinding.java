/*
 * Declares the password setting screen's views as final public fields plus one bindable click
 * listener. PasswordSettingBinding fills the views in the protected constructor and implements
 * setClickListener to store the listener and request a rebind.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.ui.widget.SuperEditText;

public abstract class PasswordSettingBaseBinding extends ViewDataBinding {
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final TextView clearButton;
    @NonNull
    public final SuperEditText currentPwdEdit;
    @NonNull
    public final SuperEditText pwdEdit;
    @NonNull
    public final SuperEditText surePwdEdit;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final TextView tipText;
    @Bindable
    protected View.OnClickListener mClickListener;

    /**
     * View arguments are stored in the order given, so callers must pass them in exactly this
     * order. The component is cast to DataBindingComponent for the superclass.
     */
    protected PasswordSettingBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button confirmButton
        , TextView clearButton
        , SuperEditText currentPwdEdit
        , SuperEditText pwdEdit
        , SuperEditText surePwdEdit
        , TitleBar titleBar
        , TextView tipText
    ) {
        super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.confirmButton = confirmButton;
        this.clearButton = clearButton;
        this.currentPwdEdit = currentPwdEdit;
        this.pwdEdit = pwdEdit;
        this.surePwdEdit = surePwdEdit;
        this.titleBar = titleBar;
        this.tipText = tipText;
    }
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
