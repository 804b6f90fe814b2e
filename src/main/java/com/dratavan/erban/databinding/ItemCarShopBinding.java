/*
 * Declares the views and the two bindable values of a car cell, and leaves it to a subclass to
 * write them to the views. The subclass constructor finds the six views and passes them in. Its
 * setters store carInfo and isSelect in the protected fields that the getters here read back.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Binding of item_car_shop: a car of the store (or of the own garage) with picture, name, price, a label (new, discount, limited, exclusive) and the try-drive button; the chosen one is drawn selected.
 */
public abstract class ItemCarShopBinding extends ViewDataBinding {
    public final android.support.constraint.ConstraintLayout clContainer;
    public final android.widget.ImageView ivCar;
    public final android.widget.ImageView ivLabel;
    public final android.widget.TextView tvName;
    public final android.widget.TextView tvPrice;
    public final android.widget.TextView tvTryDrive;

    /**
     * Protected so the subclass setter can store into it. getCarInfo returns the last value set,
     * or null until then.
     */
    @Bindable
    protected com.dratavan.xchat_android_core.decoration.car.bean.CarInfo mCarInfo;
    @Bindable
    protected boolean mIsSelect;

    /**
     * localFieldCount is the number of observed fields the subclass registers. The views are
     * final, so a binding keeps the same views for its whole life.
     */
    protected ItemCarShopBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, android.support.constraint.ConstraintLayout clContainer, android.widget.ImageView ivCar, android.widget.ImageView ivLabel, android.widget.TextView tvName, android.widget.TextView tvPrice, android.widget.TextView tvTryDrive) {
        super(bindingComponent, root, localFieldCount);
        this.clContainer = clContainer;
        this.ivCar = ivCar;
        this.ivLabel = ivLabel;
        this.tvName = tvName;
        this.tvPrice = tvPrice;
        this.tvTryDrive = tvTryDrive;
    }

    public abstract void setCarInfo(com.dratavan.xchat_android_core.decoration.car.bean.CarInfo carInfo);

    public com.dratavan.xchat_android_core.decoration.car.bean.CarInfo getCarInfo() {
        return mCarInfo;
    }

    /**
     * The subclass stores the flag and schedules a rebind. getIsSelect returns false until this is
     * first called.
     */
    public abstract void setIsSelect(boolean isSelect);

    public boolean getIsSelect() {
        return mIsSelect;
    }
}
