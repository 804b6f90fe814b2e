/*
 * Binds one magic cell to a MagicItem. The icon URL and name come from its MagicInfo, its
 * observable description fills a text view, and its observable selected flag sets an overlay's
 * visibility. setMagicItem, or a change in either observable, sets a bit in dirtyFlags and
 * requests a rebind. executeBindings takes and clears the bits and updates only the views whose
 * masks match. It re-registers both observables on each pass, so replacing the item moves the
 * listeners.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.erban.bindadapter.ViewAdapter;
import com.dratavan.erban.ui.gift.dialog.MagicItem;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;

public class MagicItemBinding extends MagicItemBindingBase {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  // views
  @NonNull
  private final RelativeLayout rootLayout;

  // dirty flag
  private long dirtyFlags = -1;

  public MagicItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots, all found by view tags because sViewsWithIds is null: the root, the overlay, the
    // icon, the name and the description.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private MagicItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Observed slot 0 is the description and slot 1 is the selected flag.
    super(bindingComponent, root, 2
        , (ImageView) bindings[2]
        , (TextView) bindings[4]
        , (TextView) bindings[3]
        , (View) bindings[1]
    );
    this.iconView.setTag(null);
    // The root is assigned after super because the base class has no root field; its tag is then
    // cleared like the others.
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.descriptionView.setTag(null);
    this.nameView.setTag(null);
    this.overlayView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x8 lies in masks 0xc, 0xd and 0xe, so the first pass sets all four views.
      dirtyFlags = 0x8L;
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
    // Only id 15 is handled, and the value must be a MagicItem or the cast throws.
    if (15 == variableId) {
      setMagicItem((MagicItem) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setMagicItem(@Nullable MagicItem magicItem) {
    this.mMagicItem = magicItem;
    synchronized (this) {
      // 0x4 is in all three masks, so a new item refreshes all four views.
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(15);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onChangeMagicItemDescription((ObservableField<String>) object, fieldId);
      case 1:
        return onChangeMagicItemSelected((ObservableBoolean) object, fieldId);
    }
    return false;
  }

  private boolean onChangeMagicItemDescription(ObservableField<String> magicItemDescription,
      int fieldId) {
    // Only field id 0 sets the bit; other ids return false, so no rebind follows.
    if (fieldId == 0) {
      synchronized (this) {
        // 0x1 only matches mask 0xd, so descriptionView alone is rewritten.
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeMagicItemSelected(ObservableBoolean magicItemSelected, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        // 0x2 only matches mask 0xe, so only overlayView's visibility changes.
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The flags are taken and cleared under the lock, so changes during the pass raise new bits
    // for the next one.
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    String magicItemMagicInfoName = null;
    ObservableBoolean magicItemSelected = null;
    String magicItemDescriptionGet = null;
    MagicItem magicItem = mMagicItem;
    int magicItemSelectedGetOverlayViewAndroidViewViewVISIBLEOverlayViewAndroidViewViewINVISIBLE = 0;
    ObservableField<String> magicItemDescription = null;
    String magicItemMagicInfoIcon = null;
    boolean magicItemSelectedGet = false;
    MagicInfo magicItemMagicInfo = null;

    // Example: a selection change sets 0x2. 0x2 & 0xc is 0, 0x2 & 0xd is 0 and 0x2 & 0xe is 2, so
    // only the overlay block runs.
    if ((dirtyFlags & 0xfL) != 0) {
      if ((dirtyFlags & 0xcL) != 0) {
        // A null item leaves the icon and name null, which clears both views.
        if (magicItem != null) {
          // read magicItem.magicInfo
          magicItemMagicInfo = magicItem.getMagicInfo();
        }
        if (magicItemMagicInfo != null) {
          // read magicItem.magicInfo.icon and magicItem.magicInfo.name
          magicItemMagicInfoIcon = magicItemMagicInfo.getIcon();
          magicItemMagicInfoName = magicItemMagicInfo.getName();
        }
      }
      if ((dirtyFlags & 0xdL) != 0) {
        // read magicItem.description
        magicItemDescription = magicItem != null ? magicItem.description : null;
        // A null description unregisters slot 0, so the old item's field no longer triggers
        // rebinds.
        updateRegistration(0, magicItemDescription);

        if (magicItemDescription != null) {
          // read magicItem.description.get()
          magicItemDescriptionGet = magicItemDescription.get();
        }
      }
      if ((dirtyFlags & 0xeL) != 0) {
        // read magicItem.selected
        magicItemSelected = magicItem != null ? magicItem.selected : null;
        // The same applies to slot 1 and the selected flag.
        updateRegistration(1, magicItemSelected);

        if (magicItemSelected != null) {
          // read magicItem.selected.get()
          magicItemSelectedGet = magicItemSelected.get();
        }
        if ((dirtyFlags & 0xeL) != 0) {
          if (magicItemSelectedGet) {
            dirtyFlags |= 0x20L;
          } else {
            dirtyFlags |= 0x10L;
          }
        }

        // read magicItem.selected.get() ? View.VISIBLE : View.INVISIBLE
        magicItemSelectedGetOverlayViewAndroidViewViewVISIBLEOverlayViewAndroidViewViewINVISIBLE = ((magicItemSelectedGet) ? (View.VISIBLE) : (View.INVISIBLE));
      }
    }
    if ((dirtyFlags & 0xcL) != 0) {
      ViewAdapter.setNomalUrl(this.iconView, magicItemMagicInfoIcon);
      TextViewBindingAdapter.setText(this.nameView, magicItemMagicInfoName);
    }
    if ((dirtyFlags & 0xdL) != 0) {
      TextViewBindingAdapter.setText(this.descriptionView, magicItemDescriptionGet);
    }
    if ((dirtyFlags & 0xeL) != 0) {
      this.overlayView.setVisibility(magicItemSelectedGetOverlayViewAndroidViewViewVISIBLEOverlayViewAndroidViewViewINVISIBLE);
    }
  }

  /* flag mapping
      flag 0 (0x1L): magicItem.description
      flag 1 (0x2L): magicItem.selected
      flag 2 (0x4L): magicItem
      flag 3 (0x8L): null
  flag mapping end*/
}
