/*
 * Binds the square screen's top layout, which holds no variables. mapBindings fills seven slots:
 * six found by id and the FrameLayout root by its tag. The private constructor passes the six to
 * MagicTabBinding. dirtyFlags only records a pending pass: invalidateAll sets it, executeBindings
 * clears it and hasPendingBindings reports it.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.DragLayout;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;

public class SquareTopBinding extends MagicTabBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.cl_top, 1);
        viewIds.put(R.id.magic_indicator, 2);
        viewIds.put(R.id.tv_scroll_top, 3);
        viewIds.put(R.id.to_search, 4);
        viewIds.put(R.id.view_pager, 5);
        viewIds.put(R.id.iv_square_publish, 6);
    }

    private final FrameLayout rootLayout;
    private long dirtyFlags = -1;

    public SquareTopBinding(DataBindingComponent bindingComponent, View root) {
        this(
                bindingComponent,
                root,
                ViewDataBinding.mapBindings(
                        bindingComponent, root, 7, includes, viewIds
                )
        );
    }

    private SquareTopBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go up out of order: the cl_top ConstraintLayout is slot 1, iv_square_publish as a
        // DragLayout is slot 6, and to_search as a LinearLayout is slot 4.
        super(
                bindingComponent,
                root,
                0,
                (ConstraintLayout) bindings[1],
                (DragLayout) bindings[6],
                (MagicIndicator) bindings[2],
                (LinearLayout) bindings[4],
                (TextView) bindings[3],
                (ViewPager) bindings[5]
        );
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 alone; no setter here sets any other bit.
            dirtyFlags = 0x1L;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and value and stores nothing.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing to apply, so the pass only clears the flag and hasPendingBindings turns
            // false.
            this.dirtyFlags = 0;
        }
    }
}
