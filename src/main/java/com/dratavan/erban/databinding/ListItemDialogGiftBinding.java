/*
 * Drives a gift cell from one GiftItem, writing the gift's picture, name, price, selection frame
 * and remaining count. priceText, selected and countText are registered in field slots 0 to 2, and
 * each change flows through onFieldChange into its own dirty bit, so a price update redraws only
 * the price. setGiftItem and invalidateAll set bits that cover every view. executeBindings first
 * reads all values its bits need, then writes the views.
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
import com.dratavan.erban.ui.gift.dialog.GiftItem;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;

/**
 * Binds one GiftItem (variable 15, as GiftDialog's BindingAdapter sets it) to a gift cell of
 * list_item_dialog_gift: slot 1 is the selection frame, 2 the gift's picture, 3 its name, 4 its
 * price and 5 the count a backpack gift has left. The dirty bits are 0x1 for priceText, 0x2 for
 * selected, 0x4 for countText, 0x8 for a new item and 0x10 for a full refresh.
 */
public class ListItemDialogGiftBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final View selectedView;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView countText;
    @Nullable
    protected GiftItem mGiftItem;

    public ListItemDialogGiftBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ListItemDialogGiftBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed fields: slot 0 is priceText, 1 is selected and 2 is countText.
        super(bindingComponent, root, 3);
        // Each slot must match the index the layout's tag gives that view. Clearing the tags
        // afterwards removes the markers mapBindings used.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.selectedView = (View) bindings[1];
        this.icon = (ImageView) bindings[2];
        this.nameText = (TextView) bindings[3];
        this.priceText = (TextView) bindings[4];
        this.countText = (TextView) bindings[5];
        this.rootLayout.setTag(null);
        this.selectedView.setTag(null);
        this.icon.setTag(null);
        this.nameText.setTag(null);
        this.priceText.setTag(null);
        this.countText.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x10, so the first pass writes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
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
        // Any id other than the item's is refused with false.
        boolean variableSet = true;
        if (15 == variableId) {
            setGiftItem((GiftItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setGiftItem(@Nullable GiftItem giftItem) {
        // Only stores the item and marks 0x8; the three observers move to the new item's fields on
        // the next pass.
        this.mGiftItem = giftItem;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Nullable
    public GiftItem getGiftItem() {
        return mGiftItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The case numbers are the slots passed to updateRegistration below. A mismatch would mark
        // the wrong bit and redraw the wrong view.
        switch (localFieldId) {
            case 0:
                return onChangeField(fieldId, 0x1L);
            case 1:
                return onChangeField(fieldId, 0x2L);
            case 2:
                return onChangeField(fieldId, 0x4L);
        }
        return false;
    }

    private boolean onChangeField(int fieldId, long flag) {
        // Observable values report a whole-value change with field id 0. Returning true lets the
        // base class schedule the rebind, while any other id is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= flag;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GiftItem giftItem = mGiftItem;
        String giftUrl = null;
        String giftName = null;
        boolean inRoom = false;
        String priceTextGet = null;
        String countTextGet = null;
        boolean selectedGet = false;

        // 0x18 means a new item or a full refresh. For example, a price change leaves only 0x1,
        // and 0x1 & 0x18 is 0, so the picture is not reloaded. A null item, or one without
        // GiftInfo, leaves url and name null.
        if ((dirtyFlags & 0x18L) != 0) {
            GiftInfo giftInfo = giftItem != null ? giftItem.getGiftInfo() : null;
            if (giftInfo != null) {
                giftUrl = giftInfo.getGiftUrl();
                giftName = giftInfo.getGiftName();
            }
            // inRoom holds the backpack flag GiftDialog passes: only a backpack gift shows its count
            inRoom = giftItem != null && giftItem.inRoom.get();
        }
        // 0x19 adds the priceText bit. updateRegistration moves the observer from the previous
        // item's field to this one, or only drops it when the item is null.
        if ((dirtyFlags & 0x19L) != 0) {
            ObservableField<String> price = giftItem != null ? giftItem.priceText : null;
            updateRegistration(0, price);
            if (price != null) {
                priceTextGet = price.get();
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            ObservableBoolean selected = giftItem != null ? giftItem.selected : null;
            updateRegistration(1, selected);
            if (selected != null) {
                selectedGet = selected.get();
            }
        }
        // setGiftItem gives 0x8, and 0x8 & 0x1c is nonzero, so the count text is re-read and
        // re-observed along with the others.
        if ((dirtyFlags & 0x1cL) != 0) {
            ObservableField<String> count = giftItem != null ? giftItem.countText : null;
            updateRegistration(2, count);
            if (count != null) {
                countTextGet = count.get();
            }
        }

        // inRoom is read without an observer, so a change to it shows only after setGiftItem or
        // invalidateAll. When inRoom is false, the count text is GONE.
        if ((dirtyFlags & 0x18L) != 0) {
            ViewAdapter.setNomalUrl(this.icon, giftUrl);
            TextViewBindingAdapter.setText(this.nameText, giftName);
            this.countText.setVisibility(inRoom ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.priceText, priceTextGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // INVISIBLE keeps the frame's space, so the cell does not change size
            this.selectedView.setVisibility(selectedGet ? View.VISIBLE : View.INVISIBLE);
        }
        // The count text is set even while it is hidden, so it is already correct when the view is
        // shown.
        if ((dirtyFlags & 0x1cL) != 0) {
            TextViewBindingAdapter.setText(this.countText, countTextGet);
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
