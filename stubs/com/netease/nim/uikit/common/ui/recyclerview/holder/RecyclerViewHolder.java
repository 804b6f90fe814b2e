// Part of the stand-in for the NetEase IM UI kit: the base of the kit's row binders (message and recent-contact view holders). The adapter makes one per row through the constructor that takes the adapter.
package com.netease.nim.uikit.common.ui.recyclerview.holder;

import android.support.v7.widget.RecyclerView;

public abstract class RecyclerViewHolder<T extends RecyclerView.Adapter, V extends BaseViewHolder, K> {
    final private T adapter;

    public RecyclerViewHolder(T adapter) {
        this.adapter = adapter;
    }

    public T getAdapter() {
        return adapter;
    }

    public abstract void convert(V holder, K data, int position, boolean isScrolling);

    /** Binds the row through the binder kept on the holder, making it the first time. */
    @SuppressWarnings("unchecked")
    public static <K> void bind(RecyclerView.Adapter adapter, Class<?> binderClass, BaseViewHolder holder, K data,
                                int position, boolean isScrolling) {
        if (holder.dataHolder == null) {
            holder.dataHolder = create(adapter, binderClass);
        }
        ((RecyclerViewHolder<?, BaseViewHolder, K>) holder.dataHolder).convert(holder, data, position, isScrolling);
    }

    private static RecyclerViewHolder<?, ?, ?> create(RecyclerView.Adapter adapter, Class<?> binderClass) {
        for (java.lang.reflect.Constructor<?> c : binderClass.getDeclaredConstructors()) {
            Class<?>[] params = c.getParameterTypes();
            if (params.length == 1 && params[0].isInstance(adapter)) {
                try {
                    c.setAccessible(true);
                    return (RecyclerViewHolder<?, ?, ?>) c.newInstance(adapter);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot make " + binderClass.getName(), e);
                }
            }
        }
        throw new IllegalStateException(binderClass.getName() + " has no constructor taking " + adapter.getClass().getName());
    }
}
