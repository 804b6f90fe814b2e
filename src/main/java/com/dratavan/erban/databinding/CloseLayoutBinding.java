/*
 * Binds a layout whose root is a LinearLayout holding one close image, and hands that image to
 * ImageCloseBinding. The public constructor has mapBindings collect the layout's views into a
 * two-slot array. The private constructor casts the slots into fields, clears the root's binding
 * tag and marks the binding dirty. A click listener can arrive through setVariable or
 * setClickListener, but it is only stored, and executeBindings just clears the dirty flags.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dratavan.erban.R;

public class CloseLayoutBinding extends ImageCloseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // iv_close is found by id into slot 1, and slot 0 is the root.
    sViewsWithIds.put(R.id.iv_close, 1);
  }
  @NonNull
  private final LinearLayout mboundView0;

  public CloseLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private CloseLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings
                           ) {
    super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            );
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clears the tag mapBindings used to find the root, so the root's tag is free for other use.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets only the invalidate bit (flag 1), so hasPendingBindings reports true until
        // executeBindings runs.
        mDirtyFlags = 0x2L;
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
    boolean variableSet = true;
    if (4 == variableId) {
      setClickListener((View.OnClickListener) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setClickListener(@Nullable View.OnClickListener ClickListener) {
    this.mClickListener = ClickListener;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): null
      flag mapping end*/
}
