package com.dratavan.xchat_android_library.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * ViewHolder 类型转换的辅助类
 *
 * @see BindingViewHolder
 * @see BindingAdapter
 */
public class BindingViewHolder extends RecyclerView.ViewHolder {

    protected final ViewDataBinding binding;

    public BindingViewHolder(ViewDataBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    /**
     * Sets the item as the layout's variableId variable and runs pending bindings at once, so the
     * views show this item before RecyclerView measures them rather than on a later frame.
     */
    public void bind(int variableId, ViewTypeProvider baseItem) {
        binding.setVariable(variableId, baseItem);
        binding.executePendingBindings();
    }

    /**
     * Create a new instance of {@link BindingViewHolder}, it takes a parent ViewGroup and
     * a layoutId indicate which layout data-bind with binding data.
     *
     * The inflated layout must use tag "<layout></layout>", for example:
     *
     * <pre>{@code
     * <?xml version="1.0" encoding="utf-8"?>
     * <layout xmlns:android="http://schemas.android.com/apk/res/android"
     *     xmlns:app="http://schemas.android.com/apk/res-auto"
     *     xmlns:tools="http://schemas.android.com/tools">
     *
     *     <LinearLayout
     *         android:layout_width="match_parent"
     *         android:layout_height="match_parent"
     *         android:orientation="vertical"
     *         tools:context="com.example.databindingdemo.ItemAdapterActivity">
     *
     *         <TextView
     *             android:id="@+id/id_tv"
     *             android:layout_width="match_parent"
     *             android:layout_height="wrap_content"
     *             android:text='@{String.valueOf(item.id)}' />
     *
     *         <TextView
     *             android:id="@+id/name_tv"
     *             android:layout_width="match_parent"
     *             android:layout_height="wrap_content"
     *             android:text="@{item.name}" />
     *
     *     </LinearLayout>
     * </layout>
     * }</pre>
     */
    public static BindingViewHolder create(ViewGroup parent, int layoutId) {
        // attachToRoot is false because RecyclerView adds the holder's view itself. Parent is
        // still passed so the layout params from the XML are kept. layoutId is the item's view
        // type.
        ViewDataBinding binding =
                DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent,false);
        return new BindingViewHolder(binding);
    }
}
