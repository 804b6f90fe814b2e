/*
 * Wraps a monster hunting item layout by handing nine views to the base class: eight found by
 * resource id and the FrameLayout root found by tag. It stores a MonsterInfo but binds nothing
 * from it. executeBindings only clears the dirty flag that invalidateAll sets, and
 * hasPendingBindings reports that flag.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterInfo;

public class MonsterHuntingItemBinding extends MonsterHuntingItemBindingBase {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // The ids take slots 1 through 8; slot 0 is the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_bg, 1);
    sViewsWithIds.put(R.id.ll_time, 2);
    sViewsWithIds.put(R.id.iv_block, 3);
    sViewsWithIds.put(R.id.tv1, 4);
    sViewsWithIds.put(R.id.tv2, 5);
    sViewsWithIds.put(R.id.tv3, 6);
    sViewsWithIds.put(R.id.tv4, 7);
    sViewsWithIds.put(R.id.tv_msg, 8);
  }

  // dirty flag
  private long dirtyFlags = -1;

  public MonsterHuntingItemBinding(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private MonsterHuntingItemBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The arguments follow the base constructor's order, so slot 3 (iv_block) is passed before
    // slot 2 (ll_time); a view of the wrong type in any slot throws ClassCastException here.
    super(bindingComponent, root, 0, (FrameLayout) bindings[0], (ImageView) bindings[1], (ImageView) bindings[3], (LinearLayout) bindings[2], (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[6], (TextView) bindings[7], (TextView) bindings[8]);
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x2 is the only bit this class ever sets.
      dirtyFlags = 0x2L;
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

  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Only id 17 is handled; the value is cast to MonsterInfo.
    if (17 == variableId) {
      setMonsterInfo((MonsterInfo) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setMonsterInfo(@Nullable MonsterInfo monsterInfo) {
    // This only stores the reference. No flag is set, no rebind is requested, and executeBindings
    // reads no fields, so the views do not change from this call.
    this.mMonsterInfo = monsterInfo;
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
