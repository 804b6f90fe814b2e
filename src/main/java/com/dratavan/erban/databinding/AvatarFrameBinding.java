/*
 * Holds the game result views as final fields set once by the protected constructor: an avatar
 * with a winner mark, the layoutNotDraw container, two avatars for a draw, the game name and two
 * action buttons. No variables or setters are declared, so choosing which views to show is left to
 * the code that uses these fields.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Binding of layout_game_result: the result of the own game, with the own avatar (and winner mark), or both avatars on a draw, and the change-game and another-round buttons.
 */
public abstract class AvatarFrameBinding extends ViewDataBinding {
    public final android.widget.ImageView ivAvatar;
    public final android.widget.ImageView ivWinner;
    public final android.widget.LinearLayout layoutNotDraw;
    public final android.widget.ImageView ivDrawFirstAvatar;
    public final android.widget.ImageView ivDrawSecondAvatar;
    public final android.widget.TextView tvGameName;
    public final android.widget.TextView tvChangeGame;
    public final android.widget.TextView tvAnotherRound;

    /**
     * Arguments follow the field order. The three TextViews share a type, so a swapped argument
     * would compile and be stored in the wrong field.
     */
    protected AvatarFrameBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, android.widget.ImageView ivAvatar, android.widget.ImageView ivWinner, android.widget.LinearLayout layoutNotDraw, android.widget.ImageView ivDrawFirstAvatar, android.widget.ImageView ivDrawSecondAvatar, android.widget.TextView tvGameName, android.widget.TextView tvChangeGame, android.widget.TextView tvAnotherRound) {
        super(bindingComponent, root, localFieldCount);
        this.ivAvatar = ivAvatar;
        this.ivWinner = ivWinner;
        this.layoutNotDraw = layoutNotDraw;
        this.ivDrawFirstAvatar = ivDrawFirstAvatar;
        this.ivDrawSecondAvatar = ivDrawSecondAvatar;
        this.tvGameName = tvGameName;
        this.tvChangeGame = tvChangeGame;
        this.tvAnotherRound = tvAnotherRound;
    }
}
