/*
 * Concrete binding for a garage car item, built on ItemMyCarBinding. mapBindings finds seven views
 * by id into slots 1 to 7, two images followed by five text views, and finds the root by its tag
 * in slot 0. The constructor hands these views to the parent in that order. setVariable routes id
 * 3 to setCarInfo, which stores the car in the inherited mCarInfo, marks bit 0x1 and requests a
 * rebind, while executeBindings only clears the flags and writes no view.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dratavan.erban.R;

/**
 * Binds a garage row; the adapter fills the views itself.
 */
public class ItemCarGarageNormalBinding extends ItemMyCarBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_car, 1);
        sViewsWithIds.put(R.id.iv_label, 2);
        sViewsWithIds.put(R.id.tv_price, 3);
        sViewsWithIds.put(R.id.tv_status, 4);
        sViewsWithIds.put(R.id.tv_not_sale, 5);
        sViewsWithIds.put(R.id.tv_buy, 6);
        sViewsWithIds.put(R.id.tv_used, 7);
    }

    public ItemCarGarageNormalBinding(DataBindingComponent bindingComponent, View root) {
        // Eight slots: the root plus the seven ids mapped above. Mapping another id to a higher
        // slot would need a larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ItemCarGarageNormalBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (3 == variableId) {
            setCarInfo((com.dratavan.xchat_android_core.decoration.car.bean.CarInfo) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setCarInfo(com.dratavan.xchat_android_core.decoration.car.bean.CarInfo carInfo) {
        this.mCarInfo = carInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners registered for property id 3, the same id that setVariable accepts.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
