/*
 * Binds a layout whose root LinearLayout holds a WebView and a close image, and hands both to
 * ImageWebBinding. mapBindings fills three slots. The constructor casts slot 2 to the close image
 * and slot 1 to the web view, clears the root's binding tag and marks the binding dirty. A click
 * listener that arrives through setVariable or setClickListener is only stored, and
 * executeBindings clears the flags without touching any view.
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

import com.tencent.smtt.sdk.WebView;
import com.dratavan.erban.R;

public class WebRuleLayoutBinding extends ImageWebBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Both views are found by id, so only the root in slot 0 carries a binding tag.
    sViewsWithIds.put(R.id.wv_rule, 1);
    sViewsWithIds.put(R.id.iv_close, 2);
  }
  @NonNull
  private final LinearLayout mboundView0;

  public WebRuleLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private WebRuleLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings
                           ) {
    super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (WebView) bindings[1]
            );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets only the invalidate bit, so hasPendingBindings stays true until the next pass.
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
    // Id 4 is the click listener; any other id returns false.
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
