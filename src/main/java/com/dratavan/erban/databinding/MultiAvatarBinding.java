/*
 * Holds final references to a result layout's views: a game name text, a LinearLayout, and two
 * sets of avatar image, nick text and follow text. It declares no variables, so a concrete
 * subclass only supplies the views. All content comes from code that writes into the fields.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Binding of layout_game_result_audience: the result as the audience sees it, loser first and winner second, each with avatar, nick and a praise button.
 */
public abstract class MultiAvatarBinding extends ViewDataBinding {
    public final android.widget.TextView tvGameName;
    public final android.widget.ImageView ivFirstAvatar;
    public final android.widget.TextView tvFirstNick;
    public final android.widget.TextView tvFollowFirst;
    public final android.widget.LinearLayout layoutSecondUser;
    public final android.widget.ImageView ivSecondAvatar;
    public final android.widget.TextView tvSecondNick;
    public final android.widget.TextView tvFollowSecond;

    /**
     * The same-typed first and second parameters must keep this order. Otherwise the first user's
     * data would show in the second user's views.
     */
    protected MultiAvatarBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, android.widget.TextView tvGameName, android.widget.ImageView ivFirstAvatar, android.widget.TextView tvFirstNick, android.widget.TextView tvFollowFirst, android.widget.LinearLayout layoutSecondUser, android.widget.ImageView ivSecondAvatar, android.widget.TextView tvSecondNick, android.widget.TextView tvFollowSecond) {
        super(bindingComponent, root, localFieldCount);
        this.tvGameName = tvGameName;
        this.ivFirstAvatar = ivFirstAvatar;
        this.tvFirstNick = tvFirstNick;
        this.tvFollowFirst = tvFollowFirst;
        this.layoutSecondUser = layoutSecondUser;
        this.ivSecondAvatar = ivSecondAvatar;
        this.tvSecondNick = tvSecondNick;
        this.tvFollowSecond = tvFollowSecond;
    }
}
