/*
 * A RecyclerView adapter that binds each ViewTypeProvider to a data-binding layout chosen by its
 * view type. The observable list `items` supplies every position, count and bound value, and
 * `sourceItems` receives the same additions. While the adapter is attached to a RecyclerView, a
 * callback on `items` turns each list change into the matching notify call, so callers edit the
 * list instead of calling notify themselves. Clicks reach an OnItemClickListener2 only when the
 * adapter was built clickable.
 */
package com.dratavan.xchat_android_library.adapter;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BindingAdapter extends RecyclerView.Adapter {

    private OnItemClickListener2 itemClickListener;
    private RecyclerView recyclerView;
    /**
     * The list the caller passed in, or a new empty list when that was null; it is cleared and
     * appended to along with items.
     */
    private List<ViewTypeProvider> sourceItems;
    private List<ViewTypeProvider> pendingItems = new ArrayList<>();

    private List<ViewTypeProvider> cachedItems = new ArrayList<>();

    /**
     * addItems inserts new entries ahead of as many trailing entries of items as this list holds.
     */
    private ObservableList<ViewTypeProvider> observableItems = new ObservableArrayList<>();
    /**
     * Backs every adapter position, and the change callback is registered on this list, so edits
     * here drive the RecyclerView notifications.
     */
    private ObservableList<ViewTypeProvider> items = new ObservableArrayList<>();
    /**
     * The data-binding variable id that each row binding receives its item under.
     */
    private int itemVariableId;
    private boolean clickable;
    private boolean loading = false;
    /**
     * Created once per adapter and holds the adapter only weakly, so the list's callback does not
     * keep the adapter reachable.
     */
    private final BindingAdapter.ListChangedCallback changeCallback;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns BindingViewHolder instances.
        bindItem((BindingViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType is the layout id that the item reports from getViewType.
        return createBindingViewHolder(parent, viewType);
    }

    /**
     * The source contents are copied into items before any callback is registered, so the initial
     * contents raise no notifications.
     */
    public BindingAdapter(List<ViewTypeProvider> sourceItems, int itemVariableId, boolean clickable) {
        changeCallback = new BindingAdapter.ListChangedCallback(this);
        if (sourceItems == null) {
            sourceItems = new ObservableArrayList<>();
        }

        this.sourceItems = sourceItems;
        this.items.addAll(sourceItems);
        this.itemVariableId = itemVariableId;
        this.clickable = clickable;
    }

    public List<ViewTypeProvider> getItems() {
        return items;
    }

    public BindingAdapter(int itemVariableId, boolean clickable) {
        this((List)null, itemVariableId, clickable);
    }

    /**
     * Clearing items after the other lists raises one range-removal notification for the old size,
     * if the adapter is attached and items was not empty.
     */
    public void clearItems() {
        // 实际的数据源
        sourceItems.clear();
        cachedItems.clear();
        observableItems.clear();
        pendingItems.clear();
        // 数据集合，对外提供的数据集
        items.clear();
    }

    public void addItems(List<ViewTypeProvider> additions) {
        sourceItems.addAll(additions);
        // Example: with 5 items and 2 observable items, additions go in at index 3, ahead of the
        // last two, and with no observable items they go in at index 5. The clamp to 0 covers
        // observableItems being longer than items.
        int observeSize = items.size() - observableItems.size();
        if (observeSize < 0) {
            observeSize = 0;
        }
        items.addAll(observeSize, additions);
    }

    public int getItemViewType(int position) {
        return this.items.get(position).getViewType();
    }

    public BindingViewHolder createBindingViewHolder(ViewGroup parent, int viewType) {
        return BindingViewHolder.create(parent, viewType);
    }

    /**
     * executePendingBindings runs in bind so the row shows the new item before it is drawn. When
     * clickable, each bind sets a fresh listener, replacing the one that captured the holder's
     * previous item.
     */
    public void bindItem(final BindingViewHolder holder, int position) {
        final ViewTypeProvider item = getItem(position);
        holder.bind(this.itemVariableId, item);
        if (this.clickable) {
            holder.binding.getRoot().setOnClickListener(v -> handleItemClick(item, v));
        }
    }

    /**
     * Passes on only the item, not the clicked view, and does nothing when no listener is set.
     */
    private void handleItemClick(ViewTypeProvider item, View v) {
        if (itemClickListener != null) {
            itemClickListener.onClick(item);
        }
    }

    public int getItemCount() {
        return this.items.size();
    }

    public ViewTypeProvider getItem(int position) {
        return this.items.get(position);
    }

    /**
     * Registers the callback only on the first attach, while recyclerView is still null, so a
     * second attach without a detach does not add it twice.
     */
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView == null && this.items != null) {
            this.items.addOnListChangedCallback(this.changeCallback);
        }

        this.recyclerView = recyclerView;
    }

    public void setOnItemClickListener(OnItemClickListener2 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Unregisters only while attached, matching the single registration made in
     * onAttachedToRecyclerView.
     */
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView != null && this.items != null) {
            this.items.removeOnListChangedCallback(this.changeCallback);
        }

        this.recyclerView = null;
    }

    /**
     * Throws IllegalStateException when a list change is reported off the main thread, before any
     * notify call is made.
     */
    static void checkMainThread() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("You must only modify the ObservableList on the main thread.");
        }
    }

    private static class ListChangedCallback extends ObservableList.OnListChangedCallback<ObservableList<ViewTypeProvider>> {
        final WeakReference<BindingAdapter> adapterRef;

        ListChangedCallback(BindingAdapter adapter) {
            this.adapterRef = new WeakReference(adapter);
        }

        public void onChanged(ObservableList sender) {
            BindingAdapter adapter = this.adapterRef.get();
            if (adapter != null) {
                checkMainThread();
                adapter.notifyDataSetChanged();
            }
        }

        public void onItemRangeChanged(ObservableList sender, int positionStart, int itemCount) {
            BindingAdapter adapter = this.adapterRef.get();
            if (adapter != null) {
                checkMainThread();
                adapter.notifyItemRangeChanged(positionStart, itemCount);
            }
        }

        public void onItemRangeInserted(ObservableList sender, int positionStart, int itemCount) {
            BindingAdapter adapter = this.adapterRef.get();
            if (adapter != null) {
                checkMainThread();
                adapter.notifyItemRangeInserted(positionStart, itemCount);
            }
        }

        /**
         * A block move is reported as itemCount single moves, each offset by i. Example: moving 2
         * items from 0 to 5 notifies 0 to 5, then 1 to 6.
         */
        public void onItemRangeMoved(ObservableList sender, int fromPosition, int toPosition, int itemCount) {
            BindingAdapter adapter = this.adapterRef.get();
            if (adapter != null) {
                checkMainThread();

                for(int i = 0; i < itemCount; ++i) {
                    adapter.notifyItemMoved(fromPosition + i, toPosition + i);
                }
            }

        }

        public void onItemRangeRemoved(ObservableList sender, int positionStart, int itemCount) {
            BindingAdapter adapter = this.adapterRef.get();
            if (adapter != null) {
                checkMainThread();
                adapter.notifyItemRangeRemoved(positionStart, itemCount);
            }
        }
    }


    public interface OnItemClickListener2 {

        void onClick(ViewTypeProvider item);
    }

}
