/*
 * Binds the top banner layout onto BannerBaseBinding. mapBindings fills six slots. The private
 * constructor passes up two tagged images, the indicator, the top_view container and the pager,
 * and keeps the ConstraintLayout root. setClickListener sets bit 0x1 and requests a rebind.
 * executeBindings snapshots and clears the flags and gives the listener to leftImage and
 * rightImage when bit 0x1 or 0x2 was set.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;

public class TopBannerBinding extends BannerBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        // Slots 1 and 2 have no id entry; they are the left and right images found by their
        // binding tags.
        viewIds.put(R.id.top_view, 3);
        viewIds.put(R.id.magic_indicator, 4);
        viewIds.put(R.id.viewPager, 5);
    }

    private final ConstraintLayout rootLayout;
    private long dirtyFlags = -1;

    public TopBannerBinding(DataBindingComponent bindingComponent, View root) {
        this(
                bindingComponent,
                root,
                ViewDataBinding.mapBindings(
                        bindingComponent, root, 6, includes, viewIds
                )
        );
    }

    private TopBannerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // container receives the view with id top_view from slot 3, not the root in slot 0.
        super(
                bindingComponent,
                root,
                0,
                (ImageView) bindings[1],
                (ImageView) bindings[2],
                (MagicIndicator) bindings[4],
                (LinearLayout) bindings[3],
                (ViewPager) bindings[5]
        );
        // Clears the binding tags on both images and the root once mapping is done.
        this.leftImage.setTag(null);
        this.rightImage.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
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
        // Only id 4 is handled and cast to a listener; other ids return false.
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
            // OR keeps a pending 0x2 from invalidateAll.
            dirtyFlags |= 0x1L;
        }
        // Announces property id 4 to registered callbacks.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and zeroing the flags under one lock lets a listener set mid-pass re-mark the
            // flag for another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.clickListener;
        // Example: flags 0x2 from invalidateAll alone still pass the 0x3 mask, so both images get
        // the current listener, even if it is null.
        if ((dirtyFlags & 0x3L) != 0) {
            leftImage.setOnClickListener(clickListener);
            rightImage.setOnClickListener(clickListener);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
