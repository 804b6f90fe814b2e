/*
 * Abstract holder for a game item binding. The subclass constructor passes in the name TextView,
 * and mGameInfo keeps the game that the subclass stores in setGameInfo, which getGameInfo returns.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Binding of layout_game_prepared: the game the player is ready for, waiting for the other side.
 */
public abstract class GameItemBinding3 extends ViewDataBinding {
    public final android.widget.TextView tvGameName;

    @Bindable
    protected com.dratavan.xchat_android_core.room.game.GameInfo mGameInfo;

    protected GameItemBinding3(DataBindingComponent bindingComponent, View root, int localFieldCount, android.widget.TextView tvGameName) {
        super(bindingComponent, root, localFieldCount);
        this.tvGameName = tvGameName;
    }

    public abstract void setGameInfo(com.dratavan.xchat_android_core.room.game.GameInfo gameInfo);

    public com.dratavan.xchat_android_core.room.game.GameInfo getGameInfo() {
        return mGameInfo;
    }
}
