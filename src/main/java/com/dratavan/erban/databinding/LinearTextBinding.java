/*
 * Abstract base holding the views of a list-style layout: five text views, a list layout and a
 * footer layout, plus a bindable click listener kept for the subclass. The constructor takes the
 * views in a fixed parameter order and stores each in its final field. A subclass must therefore
 * pass its binding slots in exactly that order, or a field receives the wrong view.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class LinearTextBinding extends ViewDataBinding {
  @NonNull
  public final TextView timeText;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView actionText;

  @Bindable
  protected OnClickListener mClickListener;

  protected LinearTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView timeText, LinearLayout listLayout, LinearLayout footerLayout, TextView countText,
      TextView nameText, TextView valueText, TextView actionText) {
    super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.timeText = timeText;
    this.listLayout = listLayout;
    this.footerLayout = footerLayout;
    this.countText = countText;
    this.nameText = nameText;
    this.valueText = valueText;
    this.actionText = actionText;
  }
}
