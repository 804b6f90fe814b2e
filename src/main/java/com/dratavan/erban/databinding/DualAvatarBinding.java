package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Binding of layout_game_playing: the game being played with the avatars of the host and of the player on the mic, and the watch button.
 */
public abstract class DualAvatarBinding extends ViewDataBinding {
    public final android.widget.ImageView ivHostAvatar;
    public final android.widget.ImageView ivMicAvatar;
    public final android.widget.TextView tvGameName;
    public final android.widget.TextView tvWatch;

    protected DualAvatarBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, android.widget.ImageView ivHostAvatar, android.widget.ImageView ivMicAvatar, android.widget.TextView tvGameName, android.widget.TextView tvWatch) {
        super(bindingComponent, root, localFieldCount);
        this.ivHostAvatar = ivHostAvatar;
        this.ivMicAvatar = ivMicAvatar;
        this.tvGameName = tvGameName;
        this.tvWatch = tvWatch;
    }
}
