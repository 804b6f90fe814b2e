/*
 * Binds a PrizeInfo to a prize card: image URL, name, show rate and platform value with a currency
 * unit. The constructor maps six slots and marks everything dirty. setPrizeInfo, or setVariable
 * with id 19, stores the info, sets flag 0x1 and requests a rebind. executeBindings takes and
 * clears the flags under the lock and writes all four views whenever a bit in 0x3 is set.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.bindadapter.ViewAdapter;
import com.dratavan.treasure_box.bean.PrizeInfo;

public class PrizeItemBinding2 extends PrizeItemBaseBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        // Only the avatar container is found by id, at slot 5; slots 0 to 4 come from tags that
        // the constructor clears.
        viewsWithIds.put(R.id.avatar, 5);
    }

    // views
    private final CardView cardView;
    /**
     * Kept here rather than in the base class; it receives the platform value followed by the
     * currency unit.
     */
    private final TextView platformValueText;

    // runtime
    private long dirtyFlags = -1;

    public PrizeItemBinding2(DataBindingComponent bindingComponent, View root) {
        // Six slots: the card root at 0, then the avatar image, prize name, show rate and value
        // text at 1 to 4, and the avatar layout at 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewsWithIds));
    }

    private PrizeItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[5]
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
        );
        // Clears the tags of the mapped views; setRootTag then attaches this binding to the root.
        this.avatarImage.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.platformValueText = (TextView) bindings[4];
        this.platformValueText.setTag(null);
        this.prizeName.setTag(null);
        this.showRate.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the invalidate-all bit; together with the info bit 0x1 it makes up the 0x3
            // mask tested in executeBindings.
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 19 is handled; other ids return false, and an object that is not a PrizeInfo
        // makes the cast throw.
        if (19 == variableId) {
            setPrizeInfo((PrizeInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the info, marks bit 0x1, notifies callbacks for id 19 and schedules executeBindings;
     * null is accepted.
     */
    public void setPrizeInfo(PrizeInfo prizeInfo) {
        this.prizeInfo = prizeInfo;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Taking and zeroing the flags in one locked step keeps a setter call made during
            // binding for the next pass.
            this.dirtyFlags = 0;
        }
        String prizeImgUrl = null;
        String platformValueWithUnit = null;
        String prizeInfoPrizeName = null;
        String prizeInfoShowRate = null;
        int platformValue = 0;
        PrizeInfo prizeInfo = this.prizeInfo;

        if ((dirtyFlags & 0x3L) != 0) {
                // When prizeInfo is null, the strings stay null and platformValue stays 0, so the
                // value text still shows 0 followed by the currency unit; for example, a
                // platformValue of 50 gives "50" followed by the currency_unit string.
                if (prizeInfo != null) {
                    // read prizeInfo.prizeName
                    prizeInfoPrizeName = prizeInfo.getPrizeName();
                    // read prizeInfo.prizeImgUrl
                    prizeImgUrl = prizeInfo.getPrizeImgUrl();
                    // read prizeInfo.showRate
                    prizeInfoShowRate = prizeInfo.getShowRate();
                    // read prizeInfo.platformValue
                    platformValue = prizeInfo.getPlatformValue();
                }
                // read (prizeInfo.platformValue) + (R.string.currency_unit)
            platformValueWithUnit = String.valueOf(platformValue) + platformValueText.getResources().getString(R.string.currency_unit);
        }
        // Any dirty bit rewrites all four views together; nothing is updated one view at a time.
        if ((dirtyFlags & 0x3L) != 0) {
                // The URL may be null when no info is set; ViewAdapter.setCircleUrl receives it
                // unchanged.
                ViewAdapter.setCircleUrl(this.avatarImage, prizeImgUrl);
            TextViewBindingAdapter.setText(this.platformValueText, platformValueWithUnit);
            TextViewBindingAdapter.setText(this.prizeName, prizeInfoPrizeName);
            TextViewBindingAdapter.setText(this.showRate, prizeInfoShowRate);
        }
    }
}
