/*
 * Declares the views and variables of a refreshable list screen: a recycler, a swipe refresh
 * layout, a click listener and a PrizeTypeViewModel. Subclasses implement the setters, and the
 * getters here return whatever those setters stored.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.dratavan.erban.treasure_box.widget.PrizeTypeViewModel;

/** Binding for activity_honour_box_prize: a refreshable prize list. */
public abstract class RecyclerListBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout refreshLayout;
    /**
     * Written only by subclass setters; null until then.
     */
    protected View.OnClickListener mClickListener;
    protected PrizeTypeViewModel mViewModel;

    protected RecyclerListBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, RecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    public abstract void setClickListener(View.OnClickListener clickListener);

    /**
     * Returns the stored field, which is null until a subclass setter writes it.
     */
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    public abstract void setViewModel(PrizeTypeViewModel viewModel);

    public PrizeTypeViewModel getViewModel() {
        return mViewModel;
    }
}
