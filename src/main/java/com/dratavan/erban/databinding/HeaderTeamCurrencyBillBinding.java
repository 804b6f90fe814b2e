/*
 * Concrete binding that fills FamilyCurrencyBinding's three views. mapBindings builds a four-slot
 * array, with the recycler view, refresh layout and title bar found by id in slots 1 to 3 and the
 * root found by its tag in slot 0. The constructor passes those three views to the parent, clears
 * the root's tag and schedules one rebind. setVariable accepts only id 4, the click listener, and
 * executeBindings updates no view, only resetting the dirty flags.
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
 * Binding of header_team_currency_bill as FamilyCurrencyBinding declares it; views with an id the screen uses are found by id, the
 * others by their binding tag.
 */
public class HeaderTeamCurrencyBillBinding extends FamilyCurrencyBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.recycler_view, 1);
    sViewsWithIds.put(R.id.refresh_layout, 2);
    sViewsWithIds.put(R.id.title_bar, 3);
  }
  @NonNull
  private final View mboundView0;

  public HeaderTeamCurrencyBillBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 4 must cover the highest slot in sViewsWithIds (3) plus the root at slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private HeaderTeamCurrencyBillBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
            , (android.support.v7.widget.RecyclerView) bindings[1]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[2]
            , (com.dratavan.erban.base.TitleBar) bindings[3]
            );
    this.mboundView0 = (View) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only bit used. It stays set, keeping hasPendingBindings true, until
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
    if (4 == variableId) {
      setClickListener((android.view.View.OnClickListener) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setClickListener(@Nullable android.view.View.OnClickListener value) {
    requestRebind();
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
