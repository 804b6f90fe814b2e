/*
 * Writes a CarInfo's name and price into the cell's text views, and the isSelect flag into the
 * name's selected state. Dirty bits limit each pass to the views whose inputs changed. The setters
 * and invalidateAll set bits under the object's lock and ask for a rebind, and executeBindings
 * later takes, clears and applies them. Bit 0x1 follows carInfo, 0x2 follows isSelect and 0x4
 * means a full refresh.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dratavan.erban.R;

/**
 * Binds a car row: the car's name and price.
 */
public class ItemCarShopBindingImpl extends ItemCarShopBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id maps to its slot in the bindings array the private constructor casts, so these
        // slot numbers must match those casts.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_container, 1);
        sViewsWithIds.put(R.id.iv_car, 2);
        sViewsWithIds.put(R.id.iv_label, 3);
        sViewsWithIds.put(R.id.tv_name, 4);
        sViewsWithIds.put(R.id.tv_price, 5);
        sViewsWithIds.put(R.id.tv_try_drive, 6);
    }

    public ItemCarShopBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root in slot 0 and the six views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ItemCarShopBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.support.constraint.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Field initializers run after super() returns, so the all-ones value is set first. It is
        // then replaced here by the full-refresh bit, so the first pass writes every view.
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (3 == variableId) {
            setCarInfo((com.dratavan.xchat_android_core.decoration.car.bean.CarInfo) variable);
            return true;
        }
        if (14 == variableId) {
            // The cast unboxes, so a null value for this id throws instead of clearing the flag.
            setIsSelect((boolean) variable);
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
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setIsSelect(boolean isSelect) {
        this.mIsSelect = isSelect;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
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
        com.dratavan.xchat_android_core.decoration.car.bean.CarInfo carInfo = mCarInfo;
        // 0x5 catches a new carInfo or a full refresh. For example, setIsSelect alone leaves 0x2,
        // and 0x2 & 0x5 is 0, so name and price are not rewritten. A null carInfo sets both texts
        // to null, which a TextView shows as empty; a price of 300 shows as "300".
        if ((dirtyFlags & 0x5L) != 0) {
            this.tvName.setText(carInfo != null ? carInfo.getName() : null);
            this.tvPrice.setText(carInfo != null ? String.valueOf(carInfo.getPrice()) : null);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.tvName.setSelected(mIsSelect);
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
