/*
 * Binds the car detail layout, which has no variables or observed fields. Construction maps the
 * inflated tree into a slot array, hands the views to the base class and schedules one pass. Each
 * later pass clears the dirty word. Once the car detail ViewStub has been inflated, the pass also
 * runs the pending bindings of the binding the stub produced.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;

public class CarDetailBinding extends CarDetailBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts =
            null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the array built by mapBindings. Slot 0 is the root, so
        // the six ids take slots 1 to 6 and the size passed below is 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.view_indicator, 4);
        sViewsWithIds.put(R.id.viewpager, 5);
        sViewsWithIds.put(R.id.vs_car_detail, 6);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;

    public CarDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludedLayouts, sViewsWithIds));
    }
    private CarDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                , (Toolbar) bindings[1]
                , (TextView) bindings[3]
                , (MagicIndicator) bindings[4]
                , (ViewPager) bindings[5]
                , new ViewStubProxy((ViewStub) bindings[6])
                );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Linking the stub proxy to this binding attaches the binding inflated from the stub to
        // this one, and executeBindings relies on getBinding() returning it.
        this.carDetailStub.setContainingBinding(this);
        setRootTag(root);
        // Sets flag 0x1 and requests a rebind, so hasPendingBindings is true until the first pass
        // runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
     * The layout has no variables, so any id returns true and nothing is stored.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
           return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // getBinding() stays null until the stub is inflated, so nothing is forwarded before then.
        if (carDetailStub.getBinding() != null) {
            executeBindingsOn(carDetailStub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): invalidateAll
    flag mapping end*/
}
