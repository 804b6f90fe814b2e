/*
 * Generic base for list items: holds a context, a data payload and a view type, which is 1 when
 * the two-argument constructor is used.
 */
package com.dratavan.xchat_android_library.adapter;

import android.content.Context;

/**
 * <p> item 定义
 *
 * @see BaseItem
 */
public abstract class BaseItem<T> implements ViewTypeProvider {
    protected Context context;
    public T data;
    protected int viewType;

    public BaseItem(Context context, T data) {
        this(context, data, 1);
    }

    public BaseItem(Context context, T data, int viewType) {
        this.context = context;
        this.data = data;
        this.viewType = viewType;
    }

    public T getData() {
        return data;
    }
}
