package com.dratavan.xchat_android_library.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a copy of a collection; subclasses make and bind the holders.
 */
public abstract class BaseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Object> items = new ArrayList<>();

    public BaseListAdapter(Collection<?> collection) {
        if (collection != null) {
            items.addAll(collection);
        }
    }

    public Object get(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
