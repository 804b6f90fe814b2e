/*
 * Holds the views of a home page layout as public final fields, plus a bindable click listener. A
 * concrete subclass maps the layout and passes each view to the constructor, which stores it
 * unchanged. The listener is stored and applied only by the subclass, through the abstract
 * setClickListener.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.erban.home.widget.HomeRankCardView;
import com.dratavan.erban.ui.widget.rollviewpager.RollPagerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Base of the home page binding (fragment_main_home): the banner row, the three top rooms, the
 * mic chat and room lists in a refresh layout, and the click listener of its entries.
 */
public abstract class RankBaseBinding extends ViewDataBinding {
    public final LinearLayout layoutRow;
    public final RollPagerView rollView;
    public final RecyclerView rvMicChat;
    public final RecyclerView rvRoom;
    public final SmartRefreshLayout refreshLayout;
    public final ImageView firstImage;
    public final ImageView secondImage;
    public final TextView firstText;
    public final TextView vMicChatTitle;
    public final TextView secondText;
    public final TextView vRoomTitle;
    public final HomeRankCardView vTop1;
    public final HomeRankCardView vTop2;
    public final HomeRankCardView vTop3;
    @Bindable
    protected View.OnClickListener clickListener;

    /**
     * Takes the binding component as Object and casts it for ViewDataBinding: null passes through
     * the cast, and an object of any other type throws ClassCastException. localFieldCount is the
     * number of observable slots the subclass tracks.
     */
    protected RankBaseBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout layoutRow
            , RollPagerView rollView
            , RecyclerView rvMicChat
            , RecyclerView rvRoom
            , SmartRefreshLayout refreshLayout
            , ImageView firstImage
            , ImageView secondImage
            , TextView firstText
            , TextView vMicChatTitle
            , TextView secondText
            , TextView vRoomTitle
            , HomeRankCardView vTop1
            , HomeRankCardView vTop2
            , HomeRankCardView vTop3
    ) {
        super((DataBindingComponent) bindingComponent, root, localFieldCount);
        this.layoutRow = layoutRow;
        this.rollView = rollView;
        this.rvMicChat = rvMicChat;
        this.rvRoom = rvRoom;
        this.refreshLayout = refreshLayout;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.firstText = firstText;
        this.vMicChatTitle = vMicChatTitle;
        this.secondText = secondText;
        this.vRoomTitle = vRoomTitle;
        this.vTop1 = vTop1;
        this.vTop2 = vTop2;
        this.vTop3 = vTop3;
    }

    /**
     * Left to the subclass, which decides which views receive the listener and when.
     */
    public abstract void setClickListener(View.OnClickListener clickListener);
}
