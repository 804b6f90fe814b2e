/*
 * Binds a layout whose root LinearLayout becomes listLayout, and applies one click listener to
 * five of its text views. mapBindings fills seven slots, and the constructor casts them into the
 * base fields and marks everything dirty. setClickListener sets a dirty bit and schedules a
 * rebind. When the rebind runs, executeBindings copies and clears the flags under the lock, then
 * gives the listener to each text view; the list layout and footer layout get none.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.erban.R;

public class MoreLayoutBinding extends LinearTextBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // ll_more is the only view found by id, in slot 6. Slots 1 to 5 are text views tagged for
    // binding, and slot 0 is the root.
    sViewsWithIds.put(R.id.ll_more, 6);
  }

  public MoreLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private MoreLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings
                           ) {
    super(bindingComponent, root, 0
            , (TextView) bindings[5]
            , (LinearLayout) bindings[0]
            , (LinearLayout) bindings[6]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (TextView) bindings[3]
            );
    // Clears the binding tags that mapBindings read on slots 0 to 5, so those view tags are free
    // for other use.
    this.timeText.setTag(null);
    this.listLayout.setTag(null);
    this.countText.setTag(null);
    this.nameText.setTag(null);
    this.valueText.setTag(null);
    this.actionText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    synchronized(this) {
      // The lock keeps this bit from being lost if executeBindings reads and clears the flags on
      // another thread at the same moment.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(4);
    // requestRebind schedules the pass rather than applying it at once, so several setter calls
    // before the next frame share one pass.
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    View.OnClickListener clickListener = mClickListener;

    // Mask 0x3 covers a new listener (0x1) and invalidateAll (0x2); a null listener is passed
    // through to the views as well.
    if ((dirtyFlags & 0x3L) != 0) {
        this.timeText.setOnClickListener(clickListener);
        this.countText.setOnClickListener(clickListener);
        this.nameText.setOnClickListener(clickListener);
        this.valueText.setOnClickListener(clickListener);
        this.actionText.setOnClickListener(clickListener);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): null
      flag mapping end*/
}
