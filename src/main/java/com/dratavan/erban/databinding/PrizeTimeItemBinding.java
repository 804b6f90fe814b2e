/*
 * Binds a PrizeInfo to a prize card with a count and a creation time: image URL, name, count, time
 * text, and the visibility of the count and of a hint text. setPrizeInfo, or setVariable with id
 * 19, stores the info, sets flag 0x1 and requests a rebind. executeBindings takes the flags under
 * the lock, reads the info once, and derives both visibilities from whether the count is 0 or 1.
 * It then writes all view properties whenever a bit in 0x3 is set.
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

public class PrizeTimeItemBinding extends PrizeTimeItemBaseBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        // Only the avatar container is found by id, at slot 6; the other six slots come from tags
        // that the constructor clears.
        viewsWithIds.put(R.id.avatar, 6);
    }

    // views
    private final CardView cardView;
    /**
     * Mapped from slot 3; shown only when the prize count is neither 0 nor 1.
     */
    private final TextView emptyHintText;

    // runtime
    private long dirtyFlags = -1;

    public PrizeTimeItemBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots: the card root at 0, the avatar image at 1, the name at 2, the hint at 3,
        // the count at 4, the time at 5 and the avatar layout at 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, viewsWithIds));
    }

    private PrizeTimeItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[6]
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
        );
        // Clears the tags of the mapped views; setRootTag then attaches this binding to the root.
        this.avatarImage.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.emptyHintText = (TextView) bindings[3];
        this.emptyHintText.setTag(null);
        this.prizeName.setTag(null);
        this.prizeNumText.setTag(null);
        this.createTimeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the invalidate-all bit; with the info bit 0x1 it forms the 0x3 mask that
            // triggers a full rebind.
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
            // Copying and clearing the flags in one locked step keeps a setter call made during
            // binding for the next pass.
            this.dirtyFlags = 0;
        }
        String prizeImgUrl = null;
        String prizeInfoPrizeName = null;
        String createTime = null;
        String prizeNumString = null;
        int prizeNum = 0;
        boolean prizeNumZero = false;
        boolean prizeNumOne = false;
        boolean prizeNumZeroOrOne;
        int emptyHintVisibility = 0;
        int prizeNumVisibility = 0;
        PrizeInfo prizeInfo = this.prizeInfo;

        if ((dirtyFlags & 0x3L) != 0) {
            // With null info, prizeNum stays 0, so the count shows "0" and is hidden, and the time
            // adapter receives null.
            if (prizeInfo != null) {
                // read prizeInfo.prizeName
                prizeInfoPrizeName = prizeInfo.getPrizeName();
                // read prizeInfo.prizeImgUrl
                prizeImgUrl = prizeInfo.getPrizeImgUrl();
                // read prizeInfo.prizeNum
                prizeNum = prizeInfo.getPrizeNum();
                // read prizeInfo.createTime
                createTime = prizeInfo.getCreateTime();
            }
            // read prizeInfo.prizeNum == 0
            prizeNumZero = prizeNum == 0;
            // read java.lang.String.valueOf(prizeInfo.prizeNum)
            prizeNumString = String.valueOf(prizeNum);
            // Records the count's branch in the local flags: 0x20 for zero and 0x10 for non-zero;
            // the second is read just below.
            if ((dirtyFlags & 0x3L) != 0) {
                if (prizeNumZero) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }
        // read prizeInfo.prizeNum == 1, only needed when prizeNum is not 0
        if ((dirtyFlags & 0x10L) != 0) {
            // Evaluated only when the count is non-zero, so for a count of 0 prizeNumOne keeps its
            // default false.
            prizeNumOne = prizeNum == 1;
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // For example, a count of 1 sets 0x10, makes prizeNumOne true and hides both views,
            // while a count of 5 makes both tests false and shows both.
            prizeNumZeroOrOne = prizeNumZero || prizeNumOne;
            if ((dirtyFlags & 0x3L) != 0) {
                if (prizeNumZeroOrOne) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x80L;
                }
                else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x40L;
                }
            }
            // read prizeInfo.prizeNum is 0 or 1 ? View.INVISIBLE : View.VISIBLE
            prizeNumVisibility = prizeNumZeroOrOne ? View.INVISIBLE : View.VISIBLE;
            // read prizeInfo.prizeNum is 0 or 1 ? View.GONE : View.VISIBLE
            emptyHintVisibility = prizeNumZeroOrOne ? View.GONE : View.VISIBLE;
        }

        // Every dirty bit rewrites the image, texts, visibilities and time together.
        if ((dirtyFlags & 0x3L) != 0) {
            ViewAdapter.setCircleUrl(this.avatarImage, prizeImgUrl);
            // The hint becomes GONE and takes no space for counts 0 and 1, while the count text
            // becomes INVISIBLE and keeps its space.
            this.emptyHintText.setVisibility(emptyHintVisibility);
            TextViewBindingAdapter.setText(this.prizeName, prizeInfoPrizeName);
            TextViewBindingAdapter.setText(this.prizeNumText, prizeNumString);
            this.prizeNumText.setVisibility(prizeNumVisibility);
            // ViewAdapter.setTime receives the raw createTime string, which is null when no info
            // is set.
            ViewAdapter.setTime(this.createTimeText, createTime);
        }
    }
}
