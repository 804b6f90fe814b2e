/*
 * Abstract view binding that holds two SuperTextView buttons and two text views of a dialog as
 * final fields, plus one bindable click listener that a concrete subclass stores through
 * setClickListener.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;

public abstract class ActionDialogBinding extends ViewDataBinding {
  @NonNull
  public final SuperTextView firstButton;

  @NonNull
  public final SuperTextView secondButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView contentText;

  @Bindable
  protected View.OnClickListener clickListener;

  /**
   * The untyped component is cast to DataBindingComponent before it goes to ViewDataBinding, so it
   * must be null or of that type, or a ClassCastException is thrown.
   */
  protected ActionDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SuperTextView firstButton, SuperTextView secondButton,
      TextView titleText, TextView contentText) {
    super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.titleText = titleText;
    this.contentText = contentText;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
