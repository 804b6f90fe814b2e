/*
 * Gives typed access to the views of a password-setting screen: a separated password input, a
 * title bar, tip and content labels and a commit button. The fields are set once in the
 * constructor from views the subclass has already located, and no bindable variables are declared.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.utils.SeparatedEditText;

public abstract class PwdSettingBinding extends ViewDataBinding {
    public final SeparatedEditText pwdInput;
    public final TextView contentText;
    public final TitleBar titleBar;
    public final TextView closePmTips;
    public final SuperTextView commitButton;
    public final TextView tipText;

    /**
     * The local field count is passed straight to ViewDataBinding; PwdSettingBindingImpl passes 0.
     */
    protected PwdSettingBinding(Object _bindingComponent, View _root, int _localFieldCount, SeparatedEditText pwdInput, TextView contentText, TitleBar titleBar, TextView closePmTips, SuperTextView commitButton, TextView tipText) {
        super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.pwdInput = pwdInput;
        this.contentText = contentText;
        this.titleBar = titleBar;
        this.closePmTips = closePmTips;
        this.commitButton = commitButton;
        this.tipText = tipText;
    }
}
