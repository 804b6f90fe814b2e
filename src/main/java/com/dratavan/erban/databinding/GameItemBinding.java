/*
 * Abstract binding for a game item layout. A generated subclass passes in the icon, background and
 * name views. The constructor looks up the cancel button and the match image itself with
 * findViewById on the root, so either is null when the inflated layout has no view with that id.
 * The match view model is held in mGame and is set through the abstract setGame, which
 * setViewModel forwards to.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.erban.avroom.game.GameMatchViewModel;

public abstract class GameItemBinding extends ViewDataBinding {

    public final ImageView ivGameIcon;
    public final ImageView ivGameBg;
    public final TextView tvGameName;
    /** Views the screen uses by these names, found by id. */
    public final android.widget.TextView btnCancel;
    public final android.widget.ImageView ivMatch;


    protected GameItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivGameIcon, ImageView ivGameBg, TextView tvGameName) {
        super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.ivGameIcon = ivGameIcon;
        this.ivGameBg = ivGameBg;
        this.tvGameName = tvGameName;
        this.btnCancel = (android.widget.TextView) _root.findViewById(com.dratavan.erban.R.id.btn_cancel);
        this.ivMatch = (android.widget.ImageView) _root.findViewById(com.dratavan.erban.R.id.iv_match);
    }

    @Bindable
    protected GameMatchViewModel mGame;

    public abstract void setGame(GameMatchViewModel game);

    /** The match screen hands over its view model under this name. */
    public void setViewModel(GameMatchViewModel viewModel) {
        setGame(viewModel);
    }
}
