/*
 * Abstract base for bindings that expose one close ImageView and keep a bindable click listener
 * for the subclass to store. The constructor passes the component and root to ViewDataBinding; the
 * component may be null, and any other value must be a DataBindingComponent.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

public abstract class ImageCloseBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeImage;

  @Bindable
  protected OnClickListener mClickListener;

  protected ImageCloseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeImage) {
    super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.closeImage = closeImage;
  }
}
