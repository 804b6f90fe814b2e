/*
 * Binds the weekly bill search screen. It maps the layout's views into an array, passes them to
 * the parent's constructor, and then keeps one click listener in step with three views. Its state
 * is a set of dirty-flag bits guarded by this object's lock. Setters raise bits and request a
 * rebind, and executeBindings takes and clears the bits before applying the listener.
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
 * Binding of activity_team_weekly_bill_search as SearchRefreshBinding declares it; views with an id the screen uses are found by id, the
 * others by their binding tag.
 */
public class ActivityTeamWeeklyBillSearchBinding extends SearchRefreshBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Each value is the view's slot in the bindings array. Slots 1, 2 and 7 are absent here
    // because they are found by tag, and slot 0 is the root.
    sViewsWithIds.put(R.id.recycler_view, 3);
    sViewsWithIds.put(R.id.search_edit, 4);
    sViewsWithIds.put(R.id.search_icon, 5);
    sViewsWithIds.put(R.id.refresh_layout, 6);
  }
  @NonNull
  private final View mboundView0;

  public ActivityTeamWeeklyBillSearchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Uses eight slots: the root at 0 plus seven views. The count must stay above the highest
    // index used.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private ActivityTeamWeeklyBillSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.support.v7.widget.RecyclerView) bindings[3]
            , (android.widget.EditText) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
    this.mboundView0 = (View) bindings[0];
    // The binding tags used to find these views are cleared once the views have been mapped.
    this.mboundView0.setTag(null);
    this.backIcon.setTag(null);
    this.clearIcon.setTag(null);
    this.emptyText.setTag(null);
    setRootTag(root);
    // Marks the binding dirty so the first rebind applies the listener, even while it is still
    // null.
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
    // Variable id 4 is the only id accepted; any other id returns false and is ignored.
    if (4 == variableId) {
      setClickListener((android.view.View.OnClickListener) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setClickListener(@Nullable android.view.View.OnClickListener value) {
    this.clickListener = value;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Any bit in mask 0x3 is enough. For example, setClickListener after a bind leaves 0x2, so the
    // three views get the new listener.
    if ((dirtyFlags & 0x3L) != 0) {
      // Back, clear and the search text (the search button) take the screen's listener.
      this.backIcon.setOnClickListener(clickListener);
      this.clearIcon.setOnClickListener(clickListener);
      this.emptyText.setOnClickListener(clickListener);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
