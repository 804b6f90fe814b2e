/*
 * Holds typed references to three circular avatar views and the frame that contains them, so
 * callers can reach them without looking them up by id. A subclass fills the fields once in its
 * constructor, and the layout declares no variables to bind.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;

import com.dratavan.erban.common.widget.CircleImageView;

public abstract class AvatarGroupBinding extends ViewDataBinding {

    public final CircleImageView firstAvatar;
    public final CircleImageView secondAvatar;
    public final CircleImageView thirdAvatar;
    public final FrameLayout rootLayout;

    /**
     * Stores the views already found in the inflated tree; the first three arguments go straight
     * to ViewDataBinding after the component is cast.
     */
    protected AvatarGroupBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CircleImageView firstAvatar
        , CircleImageView secondAvatar
        , CircleImageView thirdAvatar
        , FrameLayout rootLayout
        ) {
        super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.firstAvatar = firstAvatar;
        this.secondAvatar = secondAvatar;
        this.thirdAvatar = thirdAvatar;
        this.rootLayout = rootLayout;
    }

}
