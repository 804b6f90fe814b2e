// Stand-in for the NetEase IM UI kit's NimUIKitImpl: the kit's state (account, registrations, listeners, observables).
package com.netease.nim.uikit.impl;

import android.content.Context;

import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.api.model.contact.ContactChangedObservable;
import com.netease.nim.uikit.api.model.contact.ContactEventListener;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObservable;
import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;
import com.netease.nim.uikit.api.model.robot.RobotInfoProvider;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.api.model.team.AudioPartyOpenListener;
import com.netease.nim.uikit.api.model.team.AvatarClickListener;
import com.netease.nim.uikit.api.model.team.TeamChangedObservable;
import com.netease.nim.uikit.api.model.team.TeamProvider;
import com.netease.nim.uikit.api.model.user.UserInfoObservable;
import com.netease.nim.uikit.api.model.user.UserInfoProvider;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.media.imageloader.ImageLoaderKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class NimUIKitImpl {

    private static Context context;
    private static String account;
    private static final UIKitOptions options = new UIKitOptions();

    public static SessionCustomization commonP2PSessionCustomization;
    public static SessionCustomization commonTeamSessionCustomization;
    private static SessionEventListener sessionListener;
    private static ContactEventListener contactEventListener;
    private static final Map<String, AvatarClickListener> avatarClickListeners = new HashMap<>();
    private static final Map<String, AudioPartyOpenListener> audioPartyOpenListeners = new HashMap<>();

    /** Attachment class to the view holder the app registered for it (the latest registration wins). */
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders = new LinkedHashMap<>();

    private static final ContactChangedObservable contactChangedObservable = new ContactChangedObservable();
    private static final TeamChangedObservable teamChangedObservable = new TeamChangedObservable();
    private static final UserInfoObservable userInfoObservable = new UserInfoObservable();
    private static final OnlineStateChangeObservable onlineStateChangeObservable = new OnlineStateChangeObservable();
    /**
     * Fixed here: every account's online-state text is empty, and nothing lets the app put in its
     * own provider, as NimUIKit.setOnlineStateContentProvider does in the real kit.
     */
    private static final OnlineStateContentProvider onlineStateContentProvider = account -> "";
    private static final TeamProvider teamProvider = new TeamProvider();
    private static final UserInfoProvider userInfoProvider = new UserInfoProvider();
    private static final RobotInfoProvider robotInfoProvider = new RobotInfoProvider();
    private static final ImageLoaderKit imageLoaderKit = new ImageLoaderKit();

    private static final Observer<FriendChangedNotify> friendObserver = notify -> {
        if (!notify.getAddedOrUpdatedFriends().isEmpty()) {
            contactChangedObservable.notifyAddedOrUpdated(notify.getAddedOrUpdatedFriends());
        }
        if (!notify.getDeletedFriends().isEmpty()) {
            contactChangedObservable.notifyDelete(notify.getDeletedFriends());
        }
    };

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        NIMClient.getService(FriendServiceObserve.class).observeFriendChangedNotify(friendObserver, true);
    }

    public static Context getContext() {
        return context;
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String acc) {
        account = acc;
    }

    public static UIKitOptions getOptions() {
        return options;
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    /** The holder registered for the attachment's class or, failing that, for its nearest registered superclass. */
    public static Class<? extends MsgViewHolderBase> getMsgItemViewHolder(MsgAttachment attachment) {
        for (Class<?> c = attachment == null ? null : attachment.getClass(); c != null; c = c.getSuperclass()) {
            Class<? extends MsgViewHolderBase> holder = viewHolders.get(c);
            if (holder != null) {
                return holder;
            }
        }
        return null;
    }

    public static Iterable<Class<? extends MsgViewHolderBase>> getAllMsgItemViewHolders() {
        return new java.util.LinkedHashSet<>(viewHolders.values());
    }

    public static void setCommonP2PSessionCustomization(SessionCustomization customization) {
        commonP2PSessionCustomization = customization;
    }

    public static void setCommonTeamSessionCustomization(SessionCustomization customization) {
        commonTeamSessionCustomization = customization;
    }

    public static SessionEventListener getSessionListener() {
        return sessionListener;
    }

    public static void setSessionListener(SessionEventListener listener) {
        sessionListener = listener;
    }

    public static ContactEventListener getContactEventListener() {
        return contactEventListener;
    }

    public static void setContactEventListener(ContactEventListener listener) {
        contactEventListener = listener;
    }

    public static void setAvatarClickListener(String sessionId, AvatarClickListener listener) {
        if (listener == null) {
            avatarClickListeners.remove(sessionId);
        } else {
            avatarClickListeners.put(sessionId, listener);
        }
    }

    public static AvatarClickListener getAvatarClickListener(String sessionId) {
        return avatarClickListeners.get(sessionId);
    }

    public static void setAudioPartyOpenListener(String sessionId, AudioPartyOpenListener listener) {
        if (listener == null) {
            audioPartyOpenListeners.remove(sessionId);
        } else {
            audioPartyOpenListeners.put(sessionId, listener);
        }
    }

    public static AudioPartyOpenListener getAudioPartyOpenListener(String sessionId) {
        return audioPartyOpenListeners.get(sessionId);
    }

    /** The in-process IM has no presence service. */
    public static boolean enableOnlineState() {
        return false;
    }

    public static OnlineStateChangeObservable getOnlineStateChangeObservable() {
        return onlineStateChangeObservable;
    }

    public static OnlineStateContentProvider getOnlineStateContentProvider() {
        return onlineStateContentProvider;
    }

    public static ContactChangedObservable getContactChangedObservable() {
        return contactChangedObservable;
    }

    public static TeamChangedObservable getTeamChangedObservable() {
        return teamChangedObservable;
    }

    public static UserInfoObservable getUserInfoObservable() {
        return userInfoObservable;
    }

    public static TeamProvider getTeamProvider() {
        return teamProvider;
    }

    public static UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public static RobotInfoProvider getRobotInfoProvider() {
        return robotInfoProvider;
    }

    public static ImageLoaderKit getImageLoaderKit() {
        return imageLoaderKit;
    }
}
