/*
 * Binds the edit-text dialog layout. The public constructor scans the tree into a three-slot
 * array, and the private one passes slots 1 and 2 to the base class, clears the root's tag and
 * registers itself on the root. With no variables, invalidateAll and executeBindings only set and
 * clear dirty bit 0.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.erban.R;

/**
 * Binding of dialog_edit_text. No variables; the input and the commit button are found by id.
 */
public class ContentEditBinding extends ContentEditBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // content_edit fills slot 1 and commit_text slot 2; slot 0 is the root, matched by its tag.
    sViewsWithIds.put(R.id.content_edit, 1);
    sViewsWithIds.put(R.id.commit_text, 2);
  }
  @NonNull
  private final LinearLayout mboundView0;

  public ContentEditBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ContentEditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
            , (EditText) bindings[1]
            , (TextView) bindings[2]
            );
    this.mboundView0 = (LinearLayout) bindings[0];
    // Drops the root's binding tag once the array is built.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Replaces the all-ones initializer value with 0x1, keeping hasPendingBindings true until the
    // first pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Nothing depends on the flag, so a pass just clears it.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): null
      flag mapping end*/
}
