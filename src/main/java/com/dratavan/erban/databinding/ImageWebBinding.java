/*
 * Abstract base for bindings that expose a close ImageView and a WebView from the imported SDK,
 * plus a bindable click listener that subclasses store. The constructor sets both views once and
 * they are final. The component argument must be null or a DataBindingComponent, or the cast
 * throws.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.tencent.smtt.sdk.WebView;

public abstract class ImageWebBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final WebView ruleWeb;

  @Bindable
  protected OnClickListener mClickListener;

  protected ImageWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeImage, WebView ruleWeb) {
    super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.closeImage = closeImage;
    this.ruleWeb = ruleWeb;
  }
}
