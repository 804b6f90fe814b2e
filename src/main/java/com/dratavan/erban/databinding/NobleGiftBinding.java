/*
 * Declares the views and bindable data for a gift notice that shows a sender and a receiver, each
 * with an avatar and nickname, plus a gift image, a count and a tip line. A subclass supplies the
 * views it has found and implements setData. The data bean is kept in a bindable field that the
 * subclass reads when it rebinds.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol;

public abstract class NobleGiftBinding extends ViewDataBinding {
    public final CircleImageView avatar;
    public final LinearLayout benefactorContainer;
    public final TextView sendUserNick;
    public final ImageView giftImage;
    public final FrameLayout giftLightContainer;
    public final TextView giftNum;
    public final TextView giveText;
    public final CircleImageView receiverAvatar;
    public final LinearLayout receiverContainer;
    public final TextView receiverNick;
    public final TextView tipText;
    /**
     * One bean drives every text and image in the notice.
     */
    @Bindable
    protected AllServiceGiftProtocol.DataBean mData;

    /**
     * Views are stored as given; the base class receives the binding component and the local field
     * count.
     */
    protected NobleGiftBinding(Object _bindingComponent, View _root, int _localFieldCount
            , CircleImageView avatar
            , LinearLayout benefactorContainer
            , TextView sendUserNick
            , ImageView giftImage
            , FrameLayout giftLightContainer
            , TextView giftNum
            , TextView giveText
            , CircleImageView receiverAvatar
            , LinearLayout receiverContainer
            , TextView receiverNick
            , TextView tipText
    ) {
        // The binding component arrives as an Object and is cast here, so a caller passing another
        // type fails at construction.
        super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.benefactorContainer = benefactorContainer;
        this.sendUserNick = sendUserNick;
        this.giftImage = giftImage;
        this.giftLightContainer = giftLightContainer;
        this.giftNum = giftNum;
        this.giveText = giveText;
        this.receiverAvatar = receiverAvatar;
        this.receiverContainer = receiverContainer;
        this.receiverNick = receiverNick;
        this.tipText = tipText;
    }

    /**
     * Implementations store the bean and queue a rebind instead of updating views at once.
     */
    public abstract void setData(AllServiceGiftProtocol.DataBean data);

}
