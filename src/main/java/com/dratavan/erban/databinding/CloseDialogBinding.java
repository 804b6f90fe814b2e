/*
 * Holds a dialog layout's close button, title image, content frame and root frame, plus a bindable
 * click listener field that subclasses assign.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public abstract class CloseDialogBinding extends ViewDataBinding {
  public final ImageView btnClose;

  public final FrameLayout content;

  public final ImageView ivTitle;

  public final FrameLayout rootLayout;

  @Bindable
  protected View.OnClickListener clickListener;

    /** The screen's names for the same views. */
    public final ImageView ivClose;
    public final FrameLayout layoutOutside;

  protected CloseDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnClose, FrameLayout content, ImageView ivTitle, FrameLayout rootLayout) {
    super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.content = content;
    this.ivTitle = ivTitle;
    this.rootLayout = rootLayout;
        // Assigned after the originals from the same arguments, so each alias always refers to the
        // same object as its source field.
        this.ivClose = btnClose;
        this.layoutOutside = rootLayout;
  }
}
