/*
 * Holds the typed view references and the two bindable variables for a game-room layout: a web
 * view, avatar and seat images, several icons, nickname labels and a panel. The subclass looks the
 * views up and passes them in, and the binding component, root view and count of observed fields
 * go on to ViewDataBinding. GameRoomBindingImpl implements the setters and reads both variables
 * when it applies bindings.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.dratavan.erban.avroom.game.GameViewModel;
import com.dratavan.erban.common.widget.CircleImageView;

public abstract class GameRoomBinding extends ViewDataBinding {
    public final CircleImageView avatarView;
    public final CircleImageView avatarOther;
    public final ImageView genderIcon;
    public final CircleImageView avatarSeat1;
    public final CircleImageView avatarSeat2;
    public final CircleImageView avatarSeat3;
    public final ImageView icon1;
    public final ImageView voiceIcon;
    public final RelativeLayout panelLayout;
    public final ImageView watchIcon;
    public final TextView nickName;
    public final TextView nickName2;
    public final WebView webView;
    @Bindable
    protected View.OnClickListener clickListener;
    @Bindable
    protected GameViewModel viewModel;

    /**
     * _bindingComponent is typed Object and cast here, so passing anything other than a
     * DataBindingComponent fails with ClassCastException during construction.
     */
    protected GameRoomBinding(Object _bindingComponent, View _root, int _localFieldCount, CircleImageView avatarView, CircleImageView avatarOther, ImageView genderIcon, CircleImageView avatarSeat1, CircleImageView avatarSeat2, CircleImageView avatarSeat3, ImageView icon1, ImageView voiceIcon, RelativeLayout panelLayout, ImageView watchIcon, TextView nickName, TextView nickName2, WebView webView) {
        super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.avatarOther = avatarOther;
        this.genderIcon = genderIcon;
        this.avatarSeat1 = avatarSeat1;
        this.avatarSeat2 = avatarSeat2;
        this.avatarSeat3 = avatarSeat3;
        this.icon1 = icon1;
        this.voiceIcon = voiceIcon;
        this.panelLayout = panelLayout;
        this.watchIcon = watchIcon;
        this.nickName = nickName;
        this.nickName2 = nickName2;
        this.webView = webView;
    }

    /**
     * Only the view model setter is abstract here. setClickListener exists only on the
     * implementation class, so callers that hold this base type set the listener through
     * setVariable.
     */
    public abstract void setViewModel(GameViewModel viewModel);
}
