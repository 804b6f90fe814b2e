/*
 * Base binding for a user game item that keeps the UserGameInfo variable and exposes the game
 * picture view; the other views stay private to the subclass.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;

import com.dratavan.xchat_android_core.user.bean.UserGameInfo;

public abstract class UserGameItemBinding extends ViewDataBinding {

    @Bindable
    protected UserGameInfo userGameInfo;
    public final ImageView gamePicture;

    /**
     * Stores the one exposed view after ViewDataBinding takes the component, root and field count.
     */
    protected UserGameItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView gamePicture
        ) {
        super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.gamePicture = gamePicture;
    }

}
