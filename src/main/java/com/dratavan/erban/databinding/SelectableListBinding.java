package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Binding of layout_game_select: the gallery of games to choose from, the ready button (or the wait-for-mic hint) and the invite button.
 */
public abstract class SelectableListBinding extends ViewDataBinding {
    public final android.support.v7.widget.RecyclerView rvGames;
    public final android.widget.TextView tvReady;
    public final android.widget.TextView tvWaitMic;
    public final android.widget.TextView tvInviteFriend;

    protected SelectableListBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, android.support.v7.widget.RecyclerView rvGames, android.widget.TextView tvReady, android.widget.TextView tvWaitMic, android.widget.TextView tvInviteFriend) {
        super(bindingComponent, root, localFieldCount);
        this.rvGames = rvGames;
        this.tvReady = tvReady;
        this.tvWaitMic = tvWaitMic;
        this.tvInviteFriend = tvInviteFriend;
    }
}
