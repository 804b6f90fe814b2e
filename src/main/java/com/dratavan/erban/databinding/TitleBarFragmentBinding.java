/*
 * Binds a title bar layout whose frame view has no id of its own: mapBindings puts the icon and
 * the title bar in slots 2 and 3 by id and the frame in slot 1 by its binding tag, and all three
 * go to FrameTitleBarBinding. No variables are declared, so the dirty flag only marks one pending
 * pass that changes no view.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.dratavan.erban.R;

/**
 * Binding of activity_withdraw_bills as FrameTitleBarBinding declares it; views with an id the screen uses are found by id, the
 * others by their binding tag.
 */
public class TitleBarFragmentBinding extends FrameTitleBarBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slot 1 is not listed here; mapBindings fills it from the view tagged for that slot.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_icon, 2);
    sViewsWithIds.put(R.id.title_bar, 3);
  }
  @NonNull
  private final View mboundView0;

  public TitleBarFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private TitleBarFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (com.dratavan.erban.base.TitleBar) bindings[3]
            );
    // The root is typed only as View, so any root view class is accepted.
    this.mboundView0 = (View) bindings[0];
    this.mboundView0.setTag(null);
    // rootFrame, which the base constructor took from slot 1, has its binding tag cleared now that
    // it has been mapped.
    this.rootFrame.setTag(null);
    setRootTag(root);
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
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
