/*
 * Binds the riches-rank screen. mapBindings collects twelve views, and the private constructor
 * gives eleven to the parent and keeps the CoordinatorLayout root. setClickListener stores the
 * listener, sets bit 0x1 and requests a rebind. executeBindings snapshots the flags and attaches
 * the listener to image1 and image2 when bit 0x1 or the full-invalidate bit 0x2 is set.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.erban.ui.widget.rollviewpager.RollPagerView;

public class RichesRankBinding extends RichesBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        // Only nine views are found by id; slots 0, 1 and 2 come from binding tags in the layout.
        viewIds.put(R.id.roll_view, 3);
        viewIds.put(R.id.iv_riches_face3, 4);
        viewIds.put(R.id.iv_riches_face2, 5);
        viewIds.put(R.id.iv_riches_face1, 6);
        viewIds.put(R.id.iv_rank_face3, 7);
        viewIds.put(R.id.iv_rank_face2, 8);
        viewIds.put(R.id.iv_rank_face1, 9);
        viewIds.put(R.id.magic_indicator, 10);
        viewIds.put(R.id.view_pager, 11);
    }

    /**
     * Kept here because the parent has no field for the root; it is used only to clear its tag.
     */
    private final CoordinatorLayout rootLayout;
    private long dirtyFlags = -1;

    public RichesRankBinding(DataBindingComponent bindingComponent, View root) {
        this(
                bindingComponent,
                root,
                ViewDataBinding.mapBindings(
                        bindingComponent, root, 12, includes, viewIds
                )
        );
    }

    private RichesRankBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // avatar1 to avatar3 take slots 9, 8 and 7 (iv_rank_face1 to 3), and avatar4 to avatar6
        // take slots 6, 5 and 4 (iv_riches_face1 to 3); image1 is slot 2 and image2 slot 1.
        super(
                bindingComponent,
                root,
                0,
                (RoundedImageView) bindings[9],
                (RoundedImageView) bindings[8],
                (RoundedImageView) bindings[7],
                (RoundedImageView) bindings[6],
                (RoundedImageView) bindings[5],
                (RoundedImageView) bindings[4],
                (MagicIndicator) bindings[10],
                (RollPagerView) bindings[3],
                (ImageView) bindings[2],
                (ImageView) bindings[1],
                (ViewPager) bindings[11]
        );
        this.rootLayout = (CoordinatorLayout) bindings[0];
        // Clears the binding tags on the root and both tagged images once mapping is done, freeing
        // their view tags.
        this.rootLayout.setTag(null);
        this.image1.setTag(null);
        this.image2.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (4 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            // OR keeps a pending 0x2, so a full pass queued by invalidateAll is not lost.
            dirtyFlags |= 0x1L;
        }
        // Announces property id 4, the same id setVariable accepts, to registered callbacks.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared in one locked step. A listener set while views are updated
        // therefore marks the bit again and gets another pass instead of being dropped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.clickListener;
        // Example: a listener set right after construction gives flags 0x2 | 0x1 = 0x3, and 0x3 &
        // 0x3 is nonzero, so both images get it. With flags 0, nothing is touched.
        if ((dirtyFlags & 0x3L) != 0) {
            image1.setOnClickListener(clickListener);
            image2.setOnClickListener(clickListener);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
