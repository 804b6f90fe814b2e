/*
 * Drives an amethyst cell of the gift panel from one AmethystItem. The picture, name and price
 * text come from fixed resources, and only the selection frame follows the item. item.selected is
 * observed as field slot 0, so a change to it flows through onFieldChange into dirty bit 0x1 and a
 * rebind. executeBindings reads the bits once, re-registers the observer and writes only the views
 * those bits cover.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.gift.dialog.AmethystItem;

/**
 * Binds the one AmethystItem of the gift panel's 紫水晶 tab to its cell: the selected background from
 * item.selected, the amethyst's picture, its name and the amethysts one costs (resources). The dirty
 * bits are 0x1 for selected, 0x2 for a new item and 0x4 for a full refresh.
 */
public class ListItemDialogAmethystBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    public final TextView countText;
    public final ImageView icon;
    public final TextView nameText;
    public final RelativeLayout rootLayout;
    public final View selectedView;
    private AmethystItem mItem;

    public ListItemDialogAmethystBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // slot 0 is the root, 1 selectedView, 2 icon, 3 nameText and 4 countText
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ListItemDialogAmethystBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // one observed field: slot 0 is item.selected
        super(bindingComponent, root, 1);
        // Each slot must match the index the layout's tag gives that view. Clearing each tag after
        // the cast removes the markers mapBindings used to find the views.
        this.countText = (TextView) bindings[4];
        this.countText.setTag(null);
        this.icon = (ImageView) bindings[2];
        this.icon.setTag(null);
        this.nameText = (TextView) bindings[3];
        this.nameText.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.selectedView = (View) bindings[1];
        this.selectedView.setTag(null);
        setRootTag(root);
        // Field initializers run after super() returns, so the all-ones value is already set.
        // invalidateAll replaces it with 0x4, so the first pass sets the fixed resources as well
        // as the frame.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for any id other than the item's, so callers can tell the variable is not
        // in this layout.
        boolean variableSet = true;
        if (15 == variableId) {
            setItem((AmethystItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable AmethystItem item) {
        // The new item is not read here; its selected field is registered on the next pass.
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Nullable
    public AmethystItem getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItemSelected((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeItemSelected(ObservableBoolean itemSelected, int fieldId) {
        // Observable values report a change of the whole value with field id 0. Returning true
        // lets the base class request the rebind, while any other id is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AmethystItem item = mItem;
        ObservableBoolean itemSelected = null;
        boolean itemSelectedGet = false;
        int selectedViewVisibility = 0;

        // 0x7 covers all three bits. For example, a toggle of selected leaves 0x1, which still
        // passes here, while 0x1 & 0x4 is 0 and skips the resource block. updateRegistration drops
        // the observer on the previous item's field and adds one on the new one. For a null item
        // it only drops the old one, and the frame falls back to INVISIBLE.
        if ((dirtyFlags & 0x7L) != 0) {
            // read item.selected
            itemSelected = item != null ? item.selected : null;
            updateRegistration(0, itemSelected);
            if (itemSelected != null) {
                // read item.selected.get()
                itemSelectedGet = itemSelected.get();
            }
            // read item.selected.get() ? View.VISIBLE : View.INVISIBLE
            selectedViewVisibility = itemSelectedGet ? View.VISIBLE : View.INVISIBLE;
        }
        // The resources do not depend on the item, so they are set only on a full refresh.
        if ((dirtyFlags & 0x4L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.icon, getDrawableFromResource(this.icon, R.drawable.ic_money_unit_amethyst));
            TextViewBindingAdapter.setText(this.nameText, this.nameText.getResources().getString(R.string.amethyst_name));
            TextViewBindingAdapter.setText(this.countText, this.countText.getResources().getString(R.string.amethyst_unit_price));
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.selectedView.setVisibility(selectedViewVisibility);
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item.selected
        flag 1 (0x2L): item
        flag 2 (0x4L): null
    flag mapping end*/
}
