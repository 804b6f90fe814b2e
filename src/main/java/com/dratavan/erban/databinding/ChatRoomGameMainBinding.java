/*
 * Declares the views of the room's main game fragment and four variables, for a concrete binding
 * to implement. The constructor stores twenty-one views handed in by the subclass and looks up the
 * guild ticket view itself by id on the root. The two Boolean visibility variables have abstract
 * setters. The two primitive flags have concrete setters that only store the value and request no
 * rebind.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.widget.BannerMsgQueueView;
import com.dratavan.erban.avroom.widget.GuildTicketView;
import com.dratavan.erban.decoration.view.widgets.CarInView;
import com.dratavan.erban.svga.SvgaView;

import nl.dionsegijn.konfetti.KonfettiView;

/**
 * Binding of fragment_chatroom_game_main: the room owner block (avatar, halo, name, id,
 * attention, gift value, online count), the car entering, the box notices, the game result and
 * the gift stub of the room's main fragment.
 */
public abstract class ChatRoomGameMainBinding extends ViewDataBinding {
    public final BannerMsgQueueView bannerQueueView;
    public final CarInView carInView;
    public final FrameLayout container;
    public final FrameLayout boxNotifyContainer;
    public final AppCompatImageView ivMoreIcon;
    public final ImageView ivGameResult;
    public final AppCompatImageView ivOwnerHalo;
    public final AppCompatImageView ivOwnerIcon;
    public final AppCompatImageView ivRoomOwnerAvatar;
    public final ImageView ivRoomOwnerFace;
    public final AppCompatImageView ivUnionBadge;
    public final KonfettiView konfettiView;
    public final SvgaView roomCarSvga;
    public final ImageView roomMore;
    public final ConstraintLayout ownerInfoLayout;
    public final TextView tvRoomOwnerAttention;
    public final TextView tvRoomOwnerGiftvar;
    public final TextView tvRoomId;
    public final TextView tvRoomOwnerName;
    public final TextView tvRoomOwnerOnlineNum;
    /**
     * ViewStubProxy wraps the gift view stub, giving access to it before inflation and to the
     * inflated view afterwards.
     */
    public final ViewStubProxy vsGiftView;
    /**
     * Not a constructor argument: findViewById fills it in the constructor, so it is null when the
     * root has no guild_ticket_view.
     */
    public final GuildTicketView guildTicketView;

    /**
     * Boxed, so null is a third state besides true and false for whatever reads it.
     */
    @Bindable
    protected Boolean mRoomMoreVisible;
    @Bindable
    protected Boolean mRoomOwnerVisible;
    /**
     * Primitive, so it is false until setNoPassword runs.
     */
    @Bindable
    protected boolean mNoPassword;
    @Bindable
    protected boolean mGiftEffect;

    protected ChatRoomGameMainBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            BannerMsgQueueView bannerQueueView, CarInView carInView, FrameLayout container,
            FrameLayout boxNotifyContainer, AppCompatImageView ivMoreIcon, ImageView ivGameResult,
            AppCompatImageView ivOwnerHalo, AppCompatImageView ivOwnerIcon, AppCompatImageView ivRoomOwnerAvatar,
            ImageView ivRoomOwnerFace, AppCompatImageView ivUnionBadge, KonfettiView konfettiView,
            SvgaView roomCarSvga, ImageView roomMore, ConstraintLayout ownerInfoLayout,
            TextView tvRoomOwnerAttention, TextView tvRoomOwnerGiftvar, TextView tvRoomId,
            TextView tvRoomOwnerName, TextView tvRoomOwnerOnlineNum, ViewStubProxy vsGiftView) {
        super(bindingComponent, root, localFieldCount);
        this.bannerQueueView = bannerQueueView;
        this.carInView = carInView;
        this.container = container;
        this.boxNotifyContainer = boxNotifyContainer;
        this.ivMoreIcon = ivMoreIcon;
        this.ivGameResult = ivGameResult;
        this.ivOwnerHalo = ivOwnerHalo;
        this.ivOwnerIcon = ivOwnerIcon;
        this.ivRoomOwnerAvatar = ivRoomOwnerAvatar;
        this.ivRoomOwnerFace = ivRoomOwnerFace;
        this.ivUnionBadge = ivUnionBadge;
        this.konfettiView = konfettiView;
        this.roomCarSvga = roomCarSvga;
        this.roomMore = roomMore;
        this.ownerInfoLayout = ownerInfoLayout;
        this.tvRoomOwnerAttention = tvRoomOwnerAttention;
        this.tvRoomOwnerGiftvar = tvRoomOwnerGiftvar;
        this.tvRoomId = tvRoomId;
        this.tvRoomOwnerName = tvRoomOwnerName;
        this.tvRoomOwnerOnlineNum = tvRoomOwnerOnlineNum;
        this.vsGiftView = vsGiftView;
        // The lookup is relative to root and runs once; a view added later under that id is not
        // picked up.
        this.guildTicketView = (GuildTicketView) root.findViewById(R.id.guild_ticket_view);
    }

    /**
     * Abstract, so what a value does is up to the concrete binding.
     */
    public abstract void setRoomMoreVisible(Boolean roomMoreVisible);

    public abstract void setRoomOwnerVisible(Boolean roomOwnerVisible);

    /** Kept for the room's lock state; the layout shows nothing for it. */
    public void setNoPassword(boolean noPassword) {
        // Only the field changes; with no notifyPropertyChanged and no requestRebind, nothing
        // refreshes from this call alone.
        mNoPassword = noPassword;
    }

    /** Kept for the room's gift effect switch; the layout shows nothing for it. */
    public void setGiftEffect(boolean giftEffect) {
        // Same as setNoPassword: the value is stored, and no rebind is requested.
        mGiftEffect = giftEffect;
    }
}
