/*
 * Binds one gift cell to a LuckybagItem. The gift name and image URL come from its GiftInfo, the
 * icon becomes a leading drawable beside the observable price text, and the observable selected
 * flag sets a highlight view's visibility. Setting the item, or a change in either observable,
 * sets a bit in mDirtyFlags and requests a rebind. executeBindings then takes and clears the bits
 * and updates only the views whose inputs changed. It re-registers the item's two observables on
 * each pass, so replacing the item moves the listeners to the new item's fields.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.erban.bindadapter.ViewAdapter;
import com.dratavan.erban.ui.gift.dialog.LuckybagItem;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;

public class GiftItemBinding extends GiftItemBindingBase {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view is found by id; all five slots come from view tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    public GiftItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root RelativeLayout, the highlight view, the icon, the name text and the
        // price text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private GiftItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are observed: slot 0 for priceText and slot 1 for selected, matching
        // the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (TextView) bindings[4]
            , (ImageView) bindings[2]
            , (RelativeLayout) bindings[0]
            , (TextView) bindings[3]
            , (View) bindings[1]
            );
        // mapBindings located these views by their tags; clearing the tags leaves them free once
        // the fields hold the views.
        this.giftNameText.setTag(null);
        this.icon.setTag(null);
        this.rootLayout.setTag(null);
        this.nameText.setTag(null);
        this.selectedView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the rebind-everything bit. It lies inside every mask executeBindings
                // tests (0xc, 0xd and 0xe), so the first pass sets every view.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 15 is handled, and the value is cast to LuckybagItem, so another type
     * throws ClassCastException; any other id returns false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (15 == variableId) {
                setGiftItem((LuckybagItem) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    public void setGiftItem(@Nullable LuckybagItem GiftItem) {
        this.mGiftItem = GiftItem;
        synchronized(this) {
            // Bit 0x4 falls in all three masks, so a new item refreshes every view, and the next
            // pass re-registers both observables of the new item.
            mDirtyFlags |= 0x4L;
        }
        // Notifies listeners of this binding's own property 15 before scheduling the rebind.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 is priceText and 1 is selected.
        switch (localFieldId) {
            case 0 :
                return onChangeGiftItemPriceText((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeGiftItemSelected((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeGiftItemPriceText(ObservableField<String> GiftItemPriceText, int fieldId) {
        // Only field id 0 marks the flag; any other id returns false and triggers no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 is only in mask 0xd, so a new price text rewrites just
                    // giftNameText's text.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeGiftItemSelected(ObservableBoolean GiftItemSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 is only in mask 0xe, so a selection change touches only
                    // selectedView's visibility.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change that lands while views are
        // being set raises a fresh bit and gets its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String giftItemGiftInfoGiftName = null;
        LuckybagItem giftItem = mGiftItem;
        String giftItemGiftInfoGiftUrl = null;
        String giftItemPriceTextGet = null;
        Drawable giftItemIcon = null;
        int selectedViewVisibilityAndroidViewViewVISIBLEAndroidViewViewINVISIBLE = 0;
        boolean giftItemSelectedGet = false;
        GiftInfo giftItemGiftInfo = null;
        ObservableField<String> giftItemPriceText = null;
        ObservableBoolean giftItemSelected = null;

        // Example: after setGiftItem only 0x4 is set, and 0x4 & 0xc, 0x4 & 0xd and 0x4 & 0xe are
        // all nonzero, so every block runs. After a price change only 0x1 is set, so only the 0xd
        // block runs.
        if ((dirtyFlags & 0xfL) != 0) {
                if ((dirtyFlags & 0xcL) != 0) {
                    // A null item leaves the info, icon, URL and name null, so those views are
                    // cleared rather than skipped.
                    if (giftItem != null) {
                        // read giftItem.giftInfo
                        giftItemGiftInfo = giftItem.getGiftInfo();
                        // read giftItem.icon
                        giftItemIcon = giftItem.icon;
                    }
                    if (giftItemGiftInfo != null) {
                        // read giftItem.giftInfo.giftUrl
                        giftItemGiftInfoGiftUrl = giftItemGiftInfo.getGiftUrl();
                        // read giftItem.giftInfo.giftName
                        giftItemGiftInfoGiftName = giftItemGiftInfo.getGiftName();
                    }
                }
                if ((dirtyFlags & 0xdL) != 0) {
                        // read giftItem.priceText
                        giftItemPriceText = giftItem != null ? giftItem.priceText : null;
                    // Passing null unregisters slot 0, so with a null item no price change reaches
                    // onFieldChange.
                    updateRegistration(0, giftItemPriceText);


                    if (giftItemPriceText != null) {
                        // read giftItem.priceText.get()
                        giftItemPriceTextGet = giftItemPriceText.get();
                    }
                }
                if ((dirtyFlags & 0xeL) != 0) {
                        // read giftItem.selected
                        giftItemSelected = giftItem != null ? giftItem.selected : null;
                    // The same applies to slot 1 and the selected flag.
                    updateRegistration(1, giftItemSelected);


                    if (giftItemSelected != null) {
                        // read giftItem.selected.get()
                        giftItemSelectedGet = giftItemSelected.get();
                    }
                    if((dirtyFlags & 0xeL) != 0) {
                        if(giftItemSelectedGet) {
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
                    }


                    // read giftItem.selected.get() ? View.VISIBLE : View.INVISIBLE
                    selectedViewVisibilityAndroidViewViewVISIBLEAndroidViewViewINVISIBLE = ((giftItemSelectedGet) ? (View.VISIBLE) : (View.INVISIBLE));
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // giftNameText takes the icon as its leading drawable and, below, the price text; the
            // gift name goes to nameText.
            TextViewBindingAdapter.setDrawableStart(this.giftNameText, giftItemIcon);
            TextViewBindingAdapter.setText(this.nameText, giftItemGiftInfoGiftName);
            ViewAdapter.setNomalUrl(this.icon, giftItemGiftInfoGiftUrl);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.giftNameText, giftItemPriceTextGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.selectedView.setVisibility(selectedViewVisibilityAndroidViewViewVISIBLEAndroidViewViewINVISIBLE);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): giftItem.priceText
        flag 1 (0x2L): giftItem.selected
        flag 2 (0x4L): giftItem
        flag 3 (0x8L): null
    flag mapping end*/
}
