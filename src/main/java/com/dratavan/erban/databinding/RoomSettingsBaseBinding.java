/*
 * Declares the views of a room settings screen as public final fields, plus a click-listener
 * variable that subclasses must bind through setClickListener. The views come from two sources.
 * The constructor takes forty-one of them as arguments, in a fixed order a subclass must follow,
 * and then finds twenty-four more itself by id on the root. The class performs no binding of its
 * own: storing the listener, marking it dirty and applying it to views are left to the subclass.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.Bindable;
import android.view.View;

public abstract class RoomSettingsBaseBinding extends android.databinding.ViewDataBinding {

    // views
    public final android.widget.RelativeLayout rlNick;
    public final android.widget.RelativeLayout rlBossWelcome;
    public final android.widget.RelativeLayout rlRoomPassword;
    public final android.widget.RelativeLayout rlRoomNotice;
    public final android.widget.RelativeLayout rlRoomTheme;
    public final android.widget.RelativeLayout rlRoomMusic;
    public final android.widget.RelativeLayout rlRoomGift;
    /**
     * llRoomTags is the only LinearLayout among these rows and clRoomExtra is a ConstraintLayout.
     * The views a subclass passes in must have exactly these types, or its casts fail before this
     * constructor runs.
     */
    public final android.widget.LinearLayout llRoomTags;
    public final android.widget.RelativeLayout rlRoomManager;
    public final android.widget.RelativeLayout rlRoomBlacklist;
    public final android.widget.TextView tvNickValue;
    public final android.widget.TextView tvPasswordValue;
    public final android.widget.RelativeLayout rlRoomSeat;
    public final android.widget.RelativeLayout rlRoomEntry;
    public final android.widget.RelativeLayout rlRoomAudio;
    public final android.widget.TextView tvNoticeValue;
    public final android.widget.RelativeLayout rlRoomCharm;
    public final android.widget.RelativeLayout rlRoomRank;
    public final android.support.constraint.ConstraintLayout clRoomExtra;
    public final android.widget.RelativeLayout rlRoomShare;
    /**
     * The switch rows use IOSSwitchView. Like every other field in this first group, they are
     * passed in by the subclass rather than looked up here.
     */
    public final com.dratavan.xchat_android_library.widget.IOSSwitchView switchWelcome;
    public final com.dratavan.xchat_android_library.widget.IOSSwitchView switchEntryEffect;
    public final com.dratavan.xchat_android_library.widget.IOSSwitchView switchGiftEffect;
    public final com.dratavan.xchat_android_library.widget.IOSSwitchView switchMicInvite;
    public final com.dratavan.xchat_android_library.widget.IOSSwitchView switchSeatLock;
    public final com.dratavan.xchat_android_library.widget.IOSSwitchView switchFreeMic;
    public final com.dratavan.xchat_android_library.widget.IOSSwitchView switchRecommend;
    public final com.dratavan.xchat_android_library.widget.IOSSwitchView switchNotify;
    public final com.dratavan.xchat_android_library.widget.IOSSwitchView switchHideRank;
    public final com.dratavan.erban.base.TitleBar titleBar;
    public final android.widget.TextView tvTitleValue;
    public final android.widget.TextView tvTagValue;
    public final android.widget.TextView tvManagerValue;
    public final android.widget.TextView tvBlacklistValue;
    public final android.widget.TextView tvSeatValue;
    public final android.widget.TextView tvEntryValue;
    public final android.widget.TextView tvAudioValue;
    public final android.widget.TextView tvCharmValue;
    public final android.widget.TextView tvRankValue;
    public final android.view.View divider;
    /**
     * This is a ViewStubProxy rather than a view. The stub's layout is not in the tree until it is
     * inflated, so code reaches the stub, and later the inflated view, through this proxy.
     */
    public final android.databinding.ViewStubProxy extraStub;

    @Bindable

    protected android.view.View.OnClickListener mClickListener;

    /**
     * Implementations must store the listener in mClickListener and schedule the rebind that
     * applies it; this class never reads the field.
     */
    public abstract void setClickListener(android.view.View.OnClickListener ClickListener);

    /** Views the screen uses by these names, found by id. */
    public final com.dratavan.xchat_android_library.widget.IOSSwitchView switchAssistant;
    /**
     * These are looked up on the root at construction time, not passed in. findViewById returns
     * null when the tree holds no view with that id, so any of these may be null and callers
     * should check before use.
     */
    public final com.dratavan.xchat_android_library.widget.IOSSwitchView switchAudioQuality;
    public final com.dratavan.xchat_android_library.widget.IOSSwitchView switchQueuingMic;
    public final com.dratavan.xchat_android_library.widget.IOSSwitchView switchScreen;
    public final com.dratavan.xchat_android_library.widget.IOSSwitchView switchPwd;
    public final com.dratavan.xchat_android_library.widget.IOSSwitchView switchGiftValue;
    public final com.dratavan.xchat_android_library.widget.IOSSwitchView switchPureMode;
    public final com.dratavan.xchat_android_library.widget.IOSSwitchView switchLeaveMode;
    public final android.widget.TextView tvPwd;
    public final android.widget.TextView tvRoomType;
    public final android.widget.TextView tvRoomName;
    public final android.widget.TextView tvRoomTag;
    public final android.widget.TextView tvPureModeTip;
    public final android.widget.TextView tvLeaveModeTip;
    /**
     * These layouts group the settings rows. Like the other looked-up fields they are final, so a
     * view that enters the tree after construction is never picked up by them.
     */
    public final android.widget.RelativeLayout multiChatLayout;
    public final android.widget.RelativeLayout roomDataLayout;
    public final android.widget.RelativeLayout roomAssistantSettingLayout;
    public final android.widget.RelativeLayout roomAssistantLayout;
    public final android.widget.RelativeLayout ownerSettingLayout;
    public final android.widget.RelativeLayout ownerLayout;
    public final android.widget.RelativeLayout adminSettingLayout;
    public final android.widget.RelativeLayout pwdLayout;
    public final android.widget.RelativeLayout nonCpRoomLayout;
    /**
     * Unlike extraStub, which the subclass hands in already wrapped, this proxy is built in the
     * constructor around the stub found by id.
     */
    public final android.databinding.ViewStubProxy labelStub;

    /**
     * Subclasses must pass the views in exactly this order. Most neighbouring parameters share a
     * type, so a swapped pair still compiles and runs but wires the wrong view to each field.
     */
    protected RoomSettingsBaseBinding(Object bindingComponent, View root, int localFieldCount
            , android.widget.RelativeLayout rlNick
            , android.widget.RelativeLayout rlBossWelcome
            , android.widget.RelativeLayout rlRoomPassword
            , android.widget.RelativeLayout rlRoomNotice
            , android.widget.RelativeLayout rlRoomTheme
            , android.widget.RelativeLayout rlRoomMusic
            , android.widget.RelativeLayout rlRoomGift
            , android.widget.LinearLayout llRoomTags
            , android.widget.RelativeLayout rlRoomManager
            , android.widget.RelativeLayout rlRoomBlacklist
            , android.widget.TextView tvNickValue
            , android.widget.TextView tvPasswordValue
            , android.widget.RelativeLayout rlRoomSeat
            , android.widget.RelativeLayout rlRoomEntry
            , android.widget.RelativeLayout rlRoomAudio
            , android.widget.TextView tvNoticeValue
            , android.widget.RelativeLayout rlRoomCharm
            , android.widget.RelativeLayout rlRoomRank
            , android.support.constraint.ConstraintLayout clRoomExtra
            , android.widget.RelativeLayout rlRoomShare
            , com.dratavan.xchat_android_library.widget.IOSSwitchView switchWelcome
            , com.dratavan.xchat_android_library.widget.IOSSwitchView switchEntryEffect
            , com.dratavan.xchat_android_library.widget.IOSSwitchView switchGiftEffect
            , com.dratavan.xchat_android_library.widget.IOSSwitchView switchMicInvite
            , com.dratavan.xchat_android_library.widget.IOSSwitchView switchSeatLock
            , com.dratavan.xchat_android_library.widget.IOSSwitchView switchFreeMic
            , com.dratavan.xchat_android_library.widget.IOSSwitchView switchRecommend
            , com.dratavan.xchat_android_library.widget.IOSSwitchView switchNotify
            , com.dratavan.xchat_android_library.widget.IOSSwitchView switchHideRank
            , com.dratavan.erban.base.TitleBar titleBar
            , android.widget.TextView tvTitleValue
            , android.widget.TextView tvTagValue
            , android.widget.TextView tvManagerValue
            , android.widget.TextView tvBlacklistValue
            , android.widget.TextView tvSeatValue
            , android.widget.TextView tvEntryValue
            , android.widget.TextView tvAudioValue
            , android.widget.TextView tvCharmValue
            , android.widget.TextView tvRankValue
            , android.view.View divider
            , android.databinding.ViewStubProxy extraStub
    ) {
        // The cast happens before any field is set. A non-null component of another type throws
        // ClassCastException and leaves every field unassigned.
        super((DataBindingComponent) bindingComponent, root, localFieldCount);
        // These are plain stores of the passed views, with no null checks, so a null argument
        // becomes a null field.
        this.rlNick = rlNick;
        this.rlBossWelcome = rlBossWelcome;
        this.rlRoomPassword = rlRoomPassword;
        this.rlRoomNotice = rlRoomNotice;
        this.rlRoomTheme = rlRoomTheme;
        this.rlRoomMusic = rlRoomMusic;
        this.rlRoomGift = rlRoomGift;
        this.llRoomTags = llRoomTags;
        this.rlRoomManager = rlRoomManager;
        this.rlRoomBlacklist = rlRoomBlacklist;
        this.tvNickValue = tvNickValue;
        this.tvPasswordValue = tvPasswordValue;
        this.rlRoomSeat = rlRoomSeat;
        this.rlRoomEntry = rlRoomEntry;
        this.rlRoomAudio = rlRoomAudio;
        this.tvNoticeValue = tvNoticeValue;
        this.rlRoomCharm = rlRoomCharm;
        this.rlRoomRank = rlRoomRank;
        this.clRoomExtra = clRoomExtra;
        this.rlRoomShare = rlRoomShare;
        this.switchWelcome = switchWelcome;
        this.switchEntryEffect = switchEntryEffect;
        this.switchGiftEffect = switchGiftEffect;
        this.switchMicInvite = switchMicInvite;
        this.switchSeatLock = switchSeatLock;
        this.switchFreeMic = switchFreeMic;
        this.switchRecommend = switchRecommend;
        this.switchNotify = switchNotify;
        this.switchHideRank = switchHideRank;
        this.titleBar = titleBar;
        this.tvTitleValue = tvTitleValue;
        this.tvTagValue = tvTagValue;
        this.tvManagerValue = tvManagerValue;
        this.tvBlacklistValue = tvBlacklistValue;
        this.tvSeatValue = tvSeatValue;
        this.tvEntryValue = tvEntryValue;
        this.tvAudioValue = tvAudioValue;
        this.tvCharmValue = tvCharmValue;
        this.tvRankValue = tvRankValue;
        this.divider = divider;
        this.extraStub = extraStub;
        // The lookups run on the root passed in, after the stores above. A view that sits inside a
        // ViewStub not yet inflated is not in the tree at this point, so its field stays null.
        // Each cast throws ClassCastException if the id belongs to a view of another type; a null
        // result casts without error.
        this.switchAssistant = (com.dratavan.xchat_android_library.widget.IOSSwitchView) root.findViewById(com.dratavan.erban.R.id.switch_assistant);
        this.switchAudioQuality = (com.dratavan.xchat_android_library.widget.IOSSwitchView) root.findViewById(com.dratavan.erban.R.id.switch_audio_quality);
        this.switchQueuingMic = (com.dratavan.xchat_android_library.widget.IOSSwitchView) root.findViewById(com.dratavan.erban.R.id.switch_queuing_mic);
        this.switchScreen = (com.dratavan.xchat_android_library.widget.IOSSwitchView) root.findViewById(com.dratavan.erban.R.id.switch_screen);
        this.switchPwd = (com.dratavan.xchat_android_library.widget.IOSSwitchView) root.findViewById(com.dratavan.erban.R.id.switch_pwd);
        this.switchGiftValue = (com.dratavan.xchat_android_library.widget.IOSSwitchView) root.findViewById(com.dratavan.erban.R.id.switch_gift_value);
        this.switchPureMode = (com.dratavan.xchat_android_library.widget.IOSSwitchView) root.findViewById(com.dratavan.erban.R.id.switch_pure_mode);
        this.switchLeaveMode = (com.dratavan.xchat_android_library.widget.IOSSwitchView) root.findViewById(com.dratavan.erban.R.id.switch_leave_mode);
        this.tvPwd = (android.widget.TextView) root.findViewById(com.dratavan.erban.R.id.tv_pwd);
        this.tvRoomType = (android.widget.TextView) root.findViewById(com.dratavan.erban.R.id.tv_room_type);
        this.tvRoomName = (android.widget.TextView) root.findViewById(com.dratavan.erban.R.id.tv_room_name);
        this.tvRoomTag = (android.widget.TextView) root.findViewById(com.dratavan.erban.R.id.tv_room_tag);
        this.tvPureModeTip = (android.widget.TextView) root.findViewById(com.dratavan.erban.R.id.tv_pure_mode_tip);
        this.tvLeaveModeTip = (android.widget.TextView) root.findViewById(com.dratavan.erban.R.id.tv_leave_mode_tip);
        this.multiChatLayout = (android.widget.RelativeLayout) root.findViewById(com.dratavan.erban.R.id.multi_chat_layout);
        this.roomDataLayout = (android.widget.RelativeLayout) root.findViewById(com.dratavan.erban.R.id.room_data_layout);
        this.roomAssistantSettingLayout = (android.widget.RelativeLayout) root.findViewById(com.dratavan.erban.R.id.room_assistant_setting_layout);
        this.roomAssistantLayout = (android.widget.RelativeLayout) root.findViewById(com.dratavan.erban.R.id.room_assistant_layout);
        this.ownerSettingLayout = (android.widget.RelativeLayout) root.findViewById(com.dratavan.erban.R.id.owner_setting_layout);
        this.ownerLayout = (android.widget.RelativeLayout) root.findViewById(com.dratavan.erban.R.id.owner_layout);
        this.adminSettingLayout = (android.widget.RelativeLayout) root.findViewById(com.dratavan.erban.R.id.admin_setting_layout);
        this.pwdLayout = (android.widget.RelativeLayout) root.findViewById(com.dratavan.erban.R.id.pwd_layout);
        this.nonCpRoomLayout = (android.widget.RelativeLayout) root.findViewById(com.dratavan.erban.R.id.non_cp_room_layout);
        // Wrapping the stub lets code inflate it later and then reach the inflated view through
        // the proxy, while the field itself keeps pointing at the proxy.
        this.labelStub = new android.databinding.ViewStubProxy((android.view.ViewStub) root.findViewById(com.dratavan.erban.R.id.label_stub));
    }

}
