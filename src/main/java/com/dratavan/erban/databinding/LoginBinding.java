/*
 * Exposes a login screen's button, two text fields and two labels as public final fields, with a
 * bindable click listener that subclasses apply through setClickListener.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public abstract class LoginBinding extends ViewDataBinding {
  public final Button btnLogin;

  public final EditText etAccount;

  public final EditText etPassword;

  public final TextView tvLoginHint;

  public final TextView tvLoginTitle;

  /**
   * Held here for the subclass's binding pass to read.
   */
  @Bindable
  protected View.OnClickListener clickListener;

  protected LoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnLogin, EditText etAccount, EditText etPassword, TextView tvLoginHint,
      TextView tvLoginTitle) {
    super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
    this.etAccount = etAccount;
    this.etPassword = etPassword;
    this.tvLoginHint = tvLoginHint;
    this.tvLoginTitle = tvLoginTitle;
  }

  /**
   * Abstract, so the subclass decides which views receive the listener.
   */
  public abstract void setClickListener(View.OnClickListener clickListener);
}
