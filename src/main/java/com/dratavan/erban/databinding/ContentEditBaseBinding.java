/*
 * Holds the two views of a text input dialog for a concrete binding. The constructor casts the
 * component to DataBindingComponent, which passes null through unchanged, and stores both views as
 * given.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Base for a text input with a commit button.
 */
public abstract class ContentEditBaseBinding extends ViewDataBinding {
  @NonNull
  public final EditText contentEdit;

  @NonNull
  public final TextView commitText;

  protected ContentEditBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText contentEdit, TextView commitText) {
    super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.contentEdit = contentEdit;
    this.commitText = commitText;
  }
}
