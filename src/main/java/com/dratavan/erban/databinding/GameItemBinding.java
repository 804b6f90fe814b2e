package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.erban.avroom.game.GameMatchViewModel;

/**
 * Row binding with an icon, a background image and a name; concrete subclasses supply setGame.
 */
public abstract class GameItemBinding extends ViewDataBinding {

    public final ImageView ivGameIcon;
    public final ImageView ivGameBg;
    public final TextView tvGameName;

    protected GameItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivGameIcon, ImageView ivGameBg, TextView tvGameName) {
        super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.ivGameIcon = ivGameIcon;
        this.ivGameBg = ivGameBg;
        this.tvGameName = tvGameName;
    }

    /**
     * The game view model shown by this row, stored by setGame in a subclass.
     */
    @Bindable
    protected GameMatchViewModel mGame;

    public abstract void setGame(GameMatchViewModel game);
}
