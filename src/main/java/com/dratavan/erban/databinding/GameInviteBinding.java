/*
 * Base binding for a game invitation layout that keeps the GameInfo variable and the accept and
 * refuse text views. Each of the two views is stored under two field names, and setting GameInfo
 * is left to the subclass.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.dratavan.xchat_android_core.room.game.GameInfo;

public abstract class GameInviteBinding extends ViewDataBinding {

    @Bindable
    protected GameInfo gameInfo;
    public final TextView agreeText;
    public final TextView cancelText;
    /** The screen's names for the same views. */
    public final TextView tvAccept;
    public final TextView tvRefuse;


    /**
     * Each pair of fields is filled from one argument, so agreeText == tvAccept and cancelText ==
     * tvRefuse hold for every instance.
     */
    protected GameInviteBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView agreeText
        , TextView cancelText
        ) {
        super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.agreeText = agreeText;
        this.cancelText = cancelText;
        this.tvAccept = agreeText;
        this.tvRefuse = cancelText;
    }

    public abstract void setGameInfo(GameInfo gameInfo);

}
