/*
 * Binds one prize card to a PrizeInfo. Its image URL goes to a circular avatar, its name and shown
 * rate go to two text views, and its platform value plus a currency-unit string go to a third.
 * setPrizeInfo sets a dirty bit and requests a rebind. executeBindings takes and clears the bits
 * and, if any is set, refreshes all four views together. The root card and the platform value view
 * are private to this class, while the base exposes the avatar layout, avatar, name and rate
 * views.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.bindadapter.ViewAdapter;
import com.dratavan.treasure_box.bean.PrizeInfo;

public class PrizeItemBinding extends PrizeItemBindingBase {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only the avatar layout is found by id, at slot 5; slots 0 to 4 come from view tags.
    sViewsWithIds.put(R.id.avatar, 5);
  }

  // views
  @NonNull
  private final CardView rootCard;

  @NonNull
  private final TextView platformValueView;

  // dirty flag
  private long dirtyFlags = -1;

  public PrizeItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private PrizeItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 5 is the id-mapped avatar layout, which is the one view whose tag is not cleared below.
    super(bindingComponent, root, 0, (LinearLayout) bindings[5], (ImageView) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
    this.avatarView.setTag(null);
    this.rootCard = (CardView) bindings[0];
    this.rootCard.setTag(null);
    // This view is kept here rather than in the base, so only this class writes its text.
    this.platformValueView = (TextView) bindings[4];
    this.platformValueView.setTag(null);
    this.nameView.setTag(null);
    this.rateView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x2 is the rebind-everything bit; both it and 0x1 fall in mask 0x3.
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
    // Only id 19 is handled; the value is cast to PrizeInfo.
    if (19 == variableId) {
      setPrizeInfo((PrizeInfo) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setPrizeInfo(@Nullable PrizeInfo prizeInfo) {
    this.mPrizeInfo = prizeInfo;
    synchronized (this) {
      // 0x1 marks a new PrizeInfo; since 0x3 is the only mask, every view is refreshed.
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(19);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // The flags are copied and cleared under the lock, so a setPrizeInfo during the pass leaves
      // a bit for the next pass.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    int prizeInfoPlatformValue = 0;
    String prizeInfoPrizeName = null;
    PrizeInfo prizeInfo = mPrizeInfo;
    String prizeInfoShowRate = null;
    String stringValueOfPrizeInfoPlatformValue = null;
    String prizeInfoPrizeImgUrl = null;

    if ((dirtyFlags & 0x3L) != 0) {

      // read prizeInfo != null
      boolean prizeInfoJavaLangObjectNull = (prizeInfo) != (null);


      // With a null PrizeInfo the value stays 0 and the strings stay null, which clears the image
      // URL, name and rate.
      if (prizeInfoJavaLangObjectNull) {
        // read prizeInfo.platformValue
        prizeInfoPlatformValue = prizeInfo.getPlatformValue();
        // read prizeInfo.prizeName
        prizeInfoPrizeName = prizeInfo.getPrizeName();
        // read prizeInfo.prizeImgUrl
        prizeInfoPrizeImgUrl = prizeInfo.getPrizeImgUrl();
        // read prizeInfo.showRate
        prizeInfoShowRate = prizeInfo.getShowRate();
      }
      if ((dirtyFlags & 0x3L) != 0) {
        // read (prizeInfo.platformValue) + (@string/currency_unit)
        stringValueOfPrizeInfoPlatformValue = (String.valueOf(prizeInfoPlatformValue)) + (platformValueView.getResources().getString(R.string.currency_unit));
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // Passes the URL to ViewAdapter.setCircleUrl; the URL is null when there is no PrizeInfo.
      ViewAdapter.setCircleUrl(this.avatarView, prizeInfoPrizeImgUrl);
      TextViewBindingAdapter.setText(this.platformValueView, stringValueOfPrizeInfoPlatformValue);
      TextViewBindingAdapter.setText(this.nameView, prizeInfoPrizeName);
      TextViewBindingAdapter.setText(this.rateView, prizeInfoShowRate);
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so no field change is ever dispatched here.
    return false;
  }

  /* flag mapping
      flag 0 (0x1L): prizeInfo
      flag 1 (0x2L): null
  flag mapping end*/
}
