/*
 * Declares the view fields and bindable state for the game-result screen, which shows two users
 * side by side with avatars, gender icons, nicknames and result texts. A subclass passes in the
 * views it has already found and implements the two setters. The click listener and game model are
 * held here as bindable fields, and the subclass reads them when it rebinds. One text view is
 * looked up directly by id in the constructor instead of being passed in.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.erban.avroom.game.GameViewModel;
import com.dratavan.erban.common.widget.CircleImageView;

import nl.dionsegijn.konfetti.KonfettiView;

public abstract class GameResultBinding extends ViewDataBinding {
    public final CircleImageView avatarLeft;
    public final CircleImageView avatarRight;
    public final ImageView genderLeft;
    public final ImageView genderRight;
    public final KonfettiView konfettiView;
    public final LinearLayout userLayout;
    public final TextView nickLeft;
    public final TextView nickRight;
    public final TextView resultLeft;
    public final TextView resultRight;
    public final TextView resultBottom;
    /**
     * Shared by every clickable view the subclass binds; it is stored here and applied on the next
     * rebind.
     */
    @Bindable
    protected View.OnClickListener mClickListener;
    /**
     * Supplies the observable left user, right user and flag that the subclass watches for
     * changes.
     */
    @Bindable
    protected GameViewModel mGame;

    /** Views the screen uses by these names, found by id. */
    public final android.widget.TextView tvChangeUser;

    /**
     * _localFieldCount tells the base class how many observables the subclass may register; the
     * views are stored in the order given.
     */
    protected GameResultBinding(Object _bindingComponent, View _root, int _localFieldCount
            , CircleImageView avatarLeft
            , CircleImageView avatarRight
            , ImageView genderLeft
            , ImageView genderRight
            , KonfettiView konfettiView
            , LinearLayout userLayout
            , TextView nickLeft
            , TextView nickRight
            , TextView resultLeft
            , TextView resultRight
            , TextView resultBottom
    ) {
        super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.avatarLeft = avatarLeft;
        this.avatarRight = avatarRight;
        this.genderLeft = genderLeft;
        this.genderRight = genderRight;
        this.konfettiView = konfettiView;
        this.userLayout = userLayout;
        this.nickLeft = nickLeft;
        this.nickRight = nickRight;
        this.resultLeft = resultLeft;
        this.resultRight = resultRight;
        this.resultBottom = resultBottom;
        // findViewById returns null if the root has no view with this id, so callers should not
        // assume it is present.
        this.tvChangeUser = (android.widget.TextView) _root.findViewById(com.dratavan.erban.R.id.tv_change_user);
    }

    /**
     * Implementations store the listener and schedule a rebind instead of applying it straight
     * away.
     */
    public abstract void setClickListener(View.OnClickListener clickListener);

    /**
     * Implementations store the model; its observable fields are registered only during the next
     * rebind.
     */
    public abstract void setGame(GameViewModel game);

}
