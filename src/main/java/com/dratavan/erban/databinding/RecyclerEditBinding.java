/*
 * Abstract base holding the views of a layout with a title, a recycler list, a text input with a
 * send image, a confirm button, and close and top images, plus a bindable click listener. The
 * constructor sets every view once from parameters in a fixed order. Subclasses must implement
 * setClickListener, which callers use to hand over the listener; how and when it reaches the views
 * is left to the subclass.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class RecyclerEditBinding extends ViewDataBinding {
  @NonNull
  public final Button confirmButton;

  /**
   * Typed as a plain View, so a view of any kind may fill this slot.
   */
  @NonNull
  public final View contentView;

  @NonNull
  public final ImageView topImage;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final ImageView sendImage;

  @NonNull
  public final TextView titleText;

  @Bindable
  protected OnClickListener mClickListener;

  protected RecyclerEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button confirmButton, View contentView, ImageView topImage, ImageView closeImage,
      RecyclerView recyclerView, EditText inputEdit, ImageView sendImage, TextView titleText) {
    super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.contentView = contentView;
    this.topImage = topImage;
    this.closeImage = closeImage;
    this.recyclerView = recyclerView;
    this.inputEdit = inputEdit;
    this.sendImage = sendImage;
    this.titleText = titleText;
  }

  public abstract void setClickListener(@Nullable OnClickListener clickListener);
}
