/*
 * Holds the views of a gift-list layout: an empty-state layout, a number text, a label text, the
 * root layout and a recycler view. It has no bindable variable, so a subclass only has to map the
 * views and pass them in.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class GiftListBaseBinding extends ViewDataBinding {
    public final LinearLayout giftEmptyLayout;
    public final TextView giftNumberText;
    public final TextView giftNumberLabel;
    public final LinearLayout rootLayout;
    public final RecyclerView recyclerView;

    protected GiftListBaseBinding(Object bindingComponent, View root, int localFieldCount
        , LinearLayout giftEmptyLayout
        , TextView giftNumberText
        , TextView giftNumberLabel
        , LinearLayout rootLayout
        , RecyclerView recyclerView
    ) {
        // The view references are final and assigned once here, so they always point to the views
        // mapped when the binding was built.
        super((DataBindingComponent) bindingComponent, root, localFieldCount);
        this.giftEmptyLayout = giftEmptyLayout;
        this.giftNumberText = giftNumberText;
        this.giftNumberLabel = giftNumberLabel;
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
    }

}
