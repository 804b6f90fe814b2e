/*
 * Binds a layout whose root is a FrameLayout and whose only bound value is a fixed background call
 * on the title text. mapBindings fills six slots. The constructor casts them into the base fields,
 * clears the binding tags on the root and the title, and marks the binding dirty. With no
 * variables, only invalidateAll sets the single dirty bit, and executeBindings then calls
 * ViewAdapter.setViewBackground on the title.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.dratavan.erban.R;
import com.dratavan.erban.bindadapter.ViewAdapter;

public class SvgaTimeBinding extends SvgaTextBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Only slots 2 to 5 are found by id. Slot 1 is the title, tagged for binding, and slot 0 is
    // the root.
    sViewsWithIds.put(R.id.svga_imageview, 2);
    sViewsWithIds.put(R.id.tv_text, 3);
    sViewsWithIds.put(R.id.tv_time, 4);
    sViewsWithIds.put(R.id.tv_text2, 5);
  }
  @NonNull
  private final FrameLayout mboundView0;

  public SvgaTimeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private SvgaTimeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings
                           ) {
    // Slot order differs from field order: title is slot 1, subtitle 3, time 4 and count 5.
    super(bindingComponent, root, 0
            , (SVGAImageView) bindings[2]
            , (TextView) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            );
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.titleText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Flag 0 is the only bit, so this is the one path that makes executeBindings do any work.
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
    boolean variableSet = true;
      return variableSet;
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
    if ((dirtyFlags & 0x1L) != 0) {
        // Both colours are resolved from the title view's resources at bind time, and the numbers
        // 20 and 1f pass through unchanged.
        ViewAdapter.setViewBackground(this.titleText, getColorFromResource(this.titleText, R.color.transparent), 20, 1f, getColorFromResource(this.titleText, R.color.color_DDDDDD));
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): null
      flag mapping end*/
}
