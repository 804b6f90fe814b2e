/*
 * Base binding of a layout with a game name text, a cancel text and one bindable GameInfo
 * variable. The concrete subclass passes the views and implements setGameInfo, while getGameInfo
 * returns the stored value, or null until one is set.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Binding of layout_game_invite_self: the own invitation to a game, waiting for a player, with the cancel button.
 */
public abstract class PrepareGameBinding extends ViewDataBinding {
    public final android.widget.TextView tvGameName;
    public final android.widget.TextView tvCancel;

    @Bindable
    protected com.dratavan.xchat_android_core.room.game.GameInfo mGameInfo;

    protected PrepareGameBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, android.widget.TextView tvGameName, android.widget.TextView tvCancel) {
        super(bindingComponent, root, localFieldCount);
        this.tvGameName = tvGameName;
        this.tvCancel = tvCancel;
    }

    public abstract void setGameInfo(com.dratavan.xchat_android_core.room.game.GameInfo gameInfo);

    public com.dratavan.xchat_android_core.room.game.GameInfo getGameInfo() {
        return mGameInfo;
    }
}
