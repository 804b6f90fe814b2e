/*
 * Exposes a member-list screen's views under two sets of names: the fields matching layout ids,
 * and a second group of aliases pointing at the same objects. The constructor stores each view
 * once, then copies three of those references into the aliases, so either name reaches the same
 * instance.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class MemberListBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.LinearLayout contentLayout;
    @NonNull
    public final android.support.v7.widget.RecyclerView memberRecycler;
    @NonNull
    public final android.support.v4.widget.SwipeRefreshLayout refreshLayout;
    @NonNull
    public final com.dratavan.erban.base.TitleBar titleBar;
    @NonNull
    public final android.widget.TextView memberCountText;
    // variables
    @Bindable
    @Nullable
    protected android.view.View.OnClickListener clickListener;

    /** The screen's names for the same views. */
    public final android.support.v7.widget.RecyclerView recyclerView;
    public final android.support.v4.widget.SwipeRefreshLayout swipeRefresh;
    public final android.widget.TextView tvMemberCount;

    /**
     * contentLayout is the view the subclass attaches clickListener to; the other views are only
     * exposed.
     */
    protected MemberListBinding(Object bindingComponent, android.view.View root_, int localFieldId
        , android.widget.LinearLayout contentLayout
        , android.support.v7.widget.RecyclerView memberRecycler
        , android.support.v4.widget.SwipeRefreshLayout refreshLayout
        , com.dratavan.erban.base.TitleBar titleBar
        , android.widget.TextView memberCountText
    ) {
        super((DataBindingComponent) bindingComponent, root_, localFieldId);
        this.contentLayout = contentLayout;
        this.memberRecycler = memberRecycler;
        this.refreshLayout = refreshLayout;
        this.titleBar = titleBar;
        this.memberCountText = memberCountText;
        // These copy references, not views: recyclerView, swipeRefresh and tvMemberCount are
        // memberRecycler, refreshLayout and memberCountText, and because all are final the pairs
        // cannot diverge.
        this.recyclerView = memberRecycler;
        this.swipeRefresh = refreshLayout;
        this.tvMemberCount = memberCountText;
    }
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

}
