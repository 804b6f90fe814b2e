/*
 * Declares the views of a list item that shows an avatar, title, name, count, time, three icons
 * and a second avatar, together with a bindable data bean. A subclass passes the found views to
 * the constructor, which stores them as public fields.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol;

public abstract class NobleItemBinding extends ViewDataBinding {
    public final CircleImageView avatarImage;
    public final TextView titleText;
    public final LinearLayout container;
    public final AppCompatImageView iconFirst;
    public final TextView countText;
    public final AppCompatTextView nameText;
    public final AppCompatImageView iconSecond;
    public final AppCompatImageView iconThird;
    public final CircleImageView avatarSecond;
    public final TextView timeText;
    /**
     * Bindable but with no setter declared in this class; any value reaches it only through a
     * subclass.
     */
    @Bindable
    protected AllServiceGiftProtocol.DataBean mData;

    /**
     * Parameters are stored in the order received, so a subclass must pass the views in this same
     * order or fields get the wrong view.
     */
    protected NobleItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , CircleImageView avatarImage
            , TextView titleText
            , LinearLayout container
            , AppCompatImageView iconFirst
            , TextView countText
            , AppCompatTextView nameText
            , AppCompatImageView iconSecond
            , AppCompatImageView iconThird
            , CircleImageView avatarSecond
            , TextView timeText
    ) {
        super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.titleText = titleText;
        this.container = container;
        this.iconFirst = iconFirst;
        this.countText = countText;
        this.nameText = nameText;
        this.iconSecond = iconSecond;
        this.iconThird = iconThird;
        this.avatarSecond = avatarSecond;
        this.timeText = timeText;
    }

}
