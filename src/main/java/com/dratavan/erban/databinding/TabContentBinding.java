/*
 * Binds the tab-content layout. mapBindings fills four slots, three by id plus the root by tag,
 * and the private constructor passes them up with the root LinearLayout as container. The listener
 * setter only stores the field and executeBindings only clears dirtyFlags, so a pass touches no
 * view. hasPendingBindings reads the same flag under the same lock.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dratavan.erban.R;

public class TabContentBinding extends TabBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.tab1, 1);
        viewIds.put(R.id.tab2, 2);
        viewIds.put(R.id.iv_content, 3);
    }

    private long dirtyFlags = -1;

    public TabContentBinding(DataBindingComponent bindingComponent, View root) {
        this(
                bindingComponent,
                root,
                ViewDataBinding.mapBindings(
                        bindingComponent, root, 4, includes, viewIds
                )
        );
    }

    private TabContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // image1 is iv_content in slot 3; image2 and image3 are tab1 and tab2 in slots 1 and 2.
        super(
                bindingComponent,
                root,
                0,
                (ImageView) bindings[3],
                (LinearLayout) bindings[0],
                (ImageView) bindings[1],
                (ImageView) bindings[2]
        );
        this.container.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets 0x2 as the full-invalidate bit, replacing the starting -1, then schedules a
            // pass.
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

    /**
     * The base declares no such method, so this is not an override; it only stores the field.
     */
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
