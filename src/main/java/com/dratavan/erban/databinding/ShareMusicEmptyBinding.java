/*
 * Holds the views of the empty state for a shared music list: a root layout, an image, a tips text
 * and two option texts. It declares no variables, and apart from the views it only keeps a
 * LifecycleOwner handed in from outside.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class ShareMusicEmptyBinding extends ViewDataBinding {

    public final RelativeLayout rootLayout;
    public final ImageView emptyImage;
    public final TextView emptyOptionText;
    public final TextView shareMusicOptionText;
    public final TextView tipsText;

    /**
     * In the argument order, shareMusicOptionText comes before tipsText, so a subclass must pass
     * its slots to match.
     */
    protected ShareMusicEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout rootLayout
        , ImageView emptyImage
        , TextView emptyOptionText
        , TextView shareMusicOptionText
        , TextView tipsText
        ) {
        super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.emptyImage = emptyImage;
        this.emptyOptionText = emptyOptionText;
        this.shareMusicOptionText = shareMusicOptionText;
        this.tipsText = tipsText;
    }


    /**
     * The 1.3 runtime binds no LiveData, so the owner is only kept; the music list hands its own
     * owner on to this included layout.
     */
    public void setLifecycleOwner(android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
    }

    /**
     * Null until setLifecycleOwner is called; it is protected so that subclasses can read it.
     */
    protected android.arch.lifecycle.LifecycleOwner mLifecycleOwner;
}
