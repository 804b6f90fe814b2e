/*
 * Abstract holder for the match screen's views, which a subclass constructor passes in a fixed
 * order, plus the @Bindable click listener and GameMatchViewModel. Besides the layout names, six
 * fields alias the same view objects under animation roles: the two rings as pulse and delayed
 * pulse, the self and matched-player blocks as left and right slides, and the player's avatar and
 * nick as first and second reveal. Because an alias and its original share one reference, swapping
 * one constructor argument changes both fields.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.home.game.GameMatchViewModel;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * Binding of activity_user_match: the match screen. The screen animates the two rings (pulse),
 * slides the two player blocks apart and reveals the matched player's avatar and nick.
 */
public abstract class GameMatchBaseBinding extends ViewDataBinding {
    public final CircleImageView ivPlayerAvatar;
    public final CircleImageView ivSelfAvatar;
    public final ImageView ivAction;
    public final LinearLayout llMatchedPlayer;
    public final LinearLayout llSelf;
    public final SVGAImageView svgaMatch;
    public final TextView tvMatchButton;
    public final TextView tvReadyAction;
    public final TextView tvPlayerNick;
    public final TextView tvSelfNick;
    public final ImageView ivMatchState;
    public final TextView tvMatchStatus;
    public final TextView tvMatchTip;
    public final View vRingOne;
    public final View vRingTwo;
    /** The names the match screen animates the same views under. */
    public final View pulseView;
    public final View delayedPulseView;
    public final View leftSlideView;
    public final View rightSlideView;
    public final View firstRevealView;
    public final View secondRevealView;

    @Bindable
    protected View.OnClickListener clickListener;
    @Bindable
    protected GameMatchViewModel viewModel;

    protected GameMatchBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            CircleImageView ivPlayerAvatar, CircleImageView ivSelfAvatar, ImageView ivAction,
            LinearLayout llMatchedPlayer, LinearLayout llSelf, SVGAImageView svgaMatch,
            TextView tvMatchButton, TextView tvReadyAction, TextView tvPlayerNick, TextView tvSelfNick,
            ImageView ivMatchState, TextView tvMatchStatus, TextView tvMatchTip, View vRingOne, View vRingTwo) {
        super(bindingComponent, root, localFieldCount);
        this.ivPlayerAvatar = ivPlayerAvatar;
        this.ivSelfAvatar = ivSelfAvatar;
        this.ivAction = ivAction;
        this.llMatchedPlayer = llMatchedPlayer;
        this.llSelf = llSelf;
        this.svgaMatch = svgaMatch;
        this.tvMatchButton = tvMatchButton;
        this.tvReadyAction = tvReadyAction;
        this.tvPlayerNick = tvPlayerNick;
        this.tvSelfNick = tvSelfNick;
        this.ivMatchState = ivMatchState;
        this.tvMatchStatus = tvMatchStatus;
        this.tvMatchTip = tvMatchTip;
        this.vRingOne = vRingOne;
        this.vRingTwo = vRingTwo;
        // The aliases are assigned from the parameters, so each alias is the very object its
        // layout field holds. Animating pulseView moves vRingOne.
        this.pulseView = vRingOne;
        this.delayedPulseView = vRingTwo;
        this.leftSlideView = llSelf;
        this.rightSlideView = llMatchedPlayer;
        this.firstRevealView = ivPlayerAvatar;
        this.secondRevealView = tvPlayerNick;
    }

    /**
     * The subclass implements the setter. getViewModel only reads the viewModel field, so it
     * returns null until a subclass sets it.
     */
    public abstract void setViewModel(GameMatchViewModel viewModel);

    public GameMatchViewModel getViewModel() {
        return viewModel;
    }
}
