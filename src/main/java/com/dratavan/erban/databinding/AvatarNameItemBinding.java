/*
 * Binds a list item made of a root LinearLayout, an avatar image and two text views, found through
 * mapBindings. It has no variables and no observed fields, so its dirty flag only tracks whether
 * the first, empty binding pass has run. invalidateAll sets the flag, executeBindings clears it,
 * and hasPendingBindings reports it.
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

public class AvatarNameItemBinding extends AvatarNameItemBindingBase {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps each view id to its slot in the bindings array; slot 0 is the root, which is found by
    // its tag instead.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_avatar, 1);
    sViewsWithIds.put(R.id.tv_name, 2);
    sViewsWithIds.put(R.id.tv_platformValue, 3);
  }

  // dirty flag
  private long dirtyFlags = -1;

  public AvatarNameItemBinding(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Four slots: the root plus the three ids above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private AvatarNameItemBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (LinearLayout) bindings[0], (ImageView) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
    // mapBindings located the root by its tag; clearing the tag afterwards leaves it unset once
    // the field holds the view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets the lone dirty bit, so hasPendingBindings is true until the first executeBindings runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x1 is the only bit this class uses, and it means rebind everything.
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
   * Accepts any variable id and reports success without storing anything, since this binding keeps
   * no variable fields.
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
