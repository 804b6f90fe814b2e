/*
 * Declares the seven views and the single bindable carInfo of a garage car cell. A subclass finds
 * the views, passes them to the constructor and implements setCarInfo to store the value and
 * redraw.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Binding of item_car_garage_normal: a car of the own garage with picture, price, remaining days, the label, and the buy/renew and use buttons.
 */
public abstract class ItemMyCarBinding extends ViewDataBinding {
    public final android.widget.ImageView ivCar;
    public final android.widget.ImageView ivLabel;
    public final android.widget.TextView tvPrice;
    public final android.widget.TextView tvStatus;
    public final android.widget.TextView tvNotSale;
    public final android.widget.TextView tvBuy;
    public final android.widget.TextView tvUsed;

    /**
     * Protected so the subclass setter can store into it. getCarInfo returns it as is, or null
     * until a car is set.
     */
    @Bindable
    protected com.dratavan.xchat_android_core.decoration.car.bean.CarInfo mCarInfo;

    /**
     * The views arrive already cast and are final, so the binding keeps the same views for its
     * whole life.
     */
    protected ItemMyCarBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, android.widget.ImageView ivCar, android.widget.ImageView ivLabel, android.widget.TextView tvPrice, android.widget.TextView tvStatus, android.widget.TextView tvNotSale, android.widget.TextView tvBuy, android.widget.TextView tvUsed) {
        super(bindingComponent, root, localFieldCount);
        this.ivCar = ivCar;
        this.ivLabel = ivLabel;
        this.tvPrice = tvPrice;
        this.tvStatus = tvStatus;
        this.tvNotSale = tvNotSale;
        this.tvBuy = tvBuy;
        this.tvUsed = tvUsed;
    }

    public abstract void setCarInfo(com.dratavan.xchat_android_core.decoration.car.bean.CarInfo carInfo);

    public com.dratavan.xchat_android_core.decoration.car.bean.CarInfo getCarInfo() {
        return mCarInfo;
    }
}
