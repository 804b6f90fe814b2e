/*
 * Binds the bills screen layout into the view fields of MagicTabPagerBinding. There are no
 * variables, so it only wires views and keeps the dirty-flag bookkeeping the runtime expects. The
 * public constructor scans the inflated tree once through mapBindings. The private one casts each
 * array slot to its view type, clears the binding tags, registers itself on the root and schedules
 * a first pass that changes nothing.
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
 * Binding of activity_bills as MagicTabPagerBinding declares it; views with an id the screen uses are found by id, the
 * others by their binding tag.
 */
public class BillIncomeBindingImpl extends MagicTabPagerBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps a view id to its slot in the bindings array: indicator to 2, title_bar to 3, view_pager
   * to 6. Slots 0, 1, 4 and 5 are filled from their binding_N tags instead.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.indicator, 2);
    sViewsWithIds.put(R.id.title_bar, 3);
    sViewsWithIds.put(R.id.view_pager, 6);
  }
  @NonNull
  private final View mboundView0;

  public BillIncomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 7 sizes the array for slots 0 to 6, the root plus six views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private BillIncomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.dratavan.erban.ui.widget.magicindicator.MagicIndicator) bindings[2]
            , (com.dratavan.erban.base.TitleBar) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[5]
            , (android.support.v4.view.ViewPager) bindings[6]
            );
    this.mboundView0 = (View) bindings[0];
    // The tags were only the markers mapBindings matched; once the array is built they are set to
    // null on the root and the three tagged views.
    this.mboundView0.setTag(null);
    this.headerImage.setTag(null);
    this.titleText.setTag(null);
    this.divider.setTag(null);
    // Stores this binding on the root so DataBindingUtil.getBinding(root) can find it later.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0 is the only flag. Any nonzero value makes hasPendingBindings report true until
        // executeBindings runs.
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
    // No variables exist, so every id is rejected with false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Nothing depends on the flag, so a pass only clears it, turning hasPendingBindings false.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
