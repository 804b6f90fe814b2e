/*
 * Abstract holder for two text views and a bindable click listener; a subclass passes the views in
 * once after mapping its layout, and must implement setClickListener to store the listener and
 * schedule a rebind.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.Bindable;

public abstract class DialogButtonsBaseBinding extends android.databinding.ViewDataBinding {
  public final android.widget.TextView firstText;
  public final android.widget.TextView secondText;
  @Bindable
  protected android.view.View.OnClickListener clickListener;
  protected DialogButtonsBaseBinding(Object bindingComponent, android.view.View root, int localFieldCount
    , android.widget.TextView firstText
    , android.widget.TextView secondText
  ) {
    super((DataBindingComponent) bindingComponent, root, localFieldCount);
    this.firstText = firstText;
    this.secondText = secondText;
  }
  public abstract void setClickListener(android.view.View.OnClickListener clickListener);
}
