/*
 * Wraps a prize history row and passes its views to the base class for direct access: a root
 * LinearLayout found by tag, plus an avatar, name, prize count, date and platform value found by
 * id. It has no variables and no observed fields, so its single dirty bit only records whether the
 * empty first pass has run.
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
import android.widget.TextView;

import com.dratavan.erban.R;

public class PrizeHistoryItemBinding extends PrizeHistoryItemBindingBase {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Each id gets a slot from 1 to 5 in the bindings array.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_avatar, 1);
    sViewsWithIds.put(R.id.tv_name, 2);
    sViewsWithIds.put(R.id.tv_prize_num, 3);
    sViewsWithIds.put(R.id.tv_date, 4);
    sViewsWithIds.put(R.id.tv_platformValue, 5);
  }

  // dirty flag
  private long dirtyFlags = -1;

  public PrizeHistoryItemBinding(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private PrizeHistoryItemBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The slots are reordered to fit the base parameters: 4 (date) comes before 2 (name), then 5
    // (platform value), then 3 (prize count).
    super(bindingComponent, root, 0, (LinearLayout) bindings[0], (ImageView) bindings[1], (TextView) bindings[4], (TextView) bindings[2], (TextView) bindings[5], (TextView) bindings[3]);
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x1 is the only flag; invalidateAll sets it and executeBindings clears it.
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Any id is reported as set, and nothing is stored.
   */
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      this.dirtyFlags = 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
