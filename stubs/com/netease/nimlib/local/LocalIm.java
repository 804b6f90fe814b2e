// Part of the stand-in for the NetEase IM SDK: the in-process IM behind NIMClient. It keeps the logged-in account, each account's messages (sent, saved, received), recent sessions, unread counts, black list and notify settings, and friends, teams, users and chat rooms (with the admins and temporary mutes the app's server sets, and their messages, which it reads) in memory. What one account sends another (a message, a custom notification) is kept for the addressee and handed over when it logs in on this device; every event goes to the observers registered on this device.
package com.netease.nimlib.local;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocalIm {

    private static final LocalIm INSTANCE = new LocalIm();

    public static LocalIm get() {
        return INSTANCE;
    }

    public volatile String account;
    private volatile StatusCode status = StatusCode.UNLOGIN;
    public volatile boolean notificationOn;
    public volatile StatusBarNotificationConfig notificationConfig;
    private volatile MsgAttachmentParser parser;

    /** account → what the IM keeps for it */
    private final Map<String, Store> stores = new HashMap<>();
    private String chattingAccount;
    private SessionTypeEnum chattingType = SessionTypeEnum.None;
    /** account → its friends (a friendship is kept on both sides) */
    private final Map<String, Set<String>> friends = new HashMap<>();
    final Map<String, LocalTeam> teams = new LinkedHashMap<>();
    private final Map<String, LocalUser> users = new HashMap<>();
    private final Map<String, Map<String, ChatRoomMember>> rooms = new HashMap<>();
    private final Map<String, List<LocalMessage>> roomHistory = new HashMap<>();
    /** chat room → the accounts the app's server made its admins */
    private final Map<String, Set<String>> roomAdmins = new HashMap<>();
    /** chat room → account → when its temporary mute ends (ms) */
    private final Map<String, Map<String, Long>> roomMutes = new HashMap<>();
    /** account → what the server sent it while it was not logged in here */
    private final Map<String, List<Object>> offline = new HashMap<>();

    private final Observers<List<IMMessage>> receiveObservers = new Observers<>();
    private final Observers<IMMessage> statusObservers = new Observers<>();
    private final Observers<List<RecentContact>> recentObservers = new Observers<>();
    private final Observers<RecentContact> recentDeletedObservers = new Observers<>();
    private final Observers<CustomNotification> notificationObservers = new Observers<>();
    private final Observers<BroadcastMessage> broadcastObservers = new Observers<>();
    private final Observers<StatusCode> onlineObservers = new Observers<>();
    private final Observers<FriendChangedNotify> friendObservers = new Observers<>();
    private final Observers<List<ChatRoomMessage>> roomObservers = new Observers<>();

    private final Map<Class<?>, Object> services = new HashMap<>();

    private LocalIm() {
        services.put(AuthService.class, new Auth());
        services.put(AuthServiceObserver.class, (AuthServiceObserver) onlineObservers::register);
        services.put(MsgService.class, new Msg());
        services.put(MsgServiceObserve.class, new MsgObserve());
        services.put(FriendService.class, new Friend());
        services.put(FriendServiceObserve.class, (FriendServiceObserve) friendObservers::register);
        services.put(TeamService.class, new Teams());
        services.put(UserService.class, new Users());
        // The enable flag is ignored and nothing is switched, whereas the real service turns
        // third-party push on or off.
        services.put(MixPushService.class, (MixPushService) enable -> Future.done(null));
        services.put(ChatRoomService.class, new Rooms());
        services.put(ChatRoomServiceObserver.class, (ChatRoomServiceObserver) roomObservers::register);
    }

    /**
     * A class with nothing registered throws here, whereas the real NIMClient.getService hands out
     * any of the SDK's service interfaces.
     */
    @SuppressWarnings("unchecked")
    public <T> T service(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            throw new IllegalArgumentException("no such service: " + clazz.getName());
        }
        return (T) service;
    }

    public StatusCode status() {
        return status;
    }

    /** The logged-in account's store (with nobody logged in, the device's own). */
    private Store mine() {
        synchronized (stores) {
            return stores.computeIfAbsent(account == null ? "" : account, k -> new Store());
        }
    }

    /** The accounts a session's message or notification is for: the other side of a P2P session, a team's other members. */
    private List<String> addressees(String sessionId, SessionTypeEnum type) {
        List<String> list = new ArrayList<>();
        if (type == SessionTypeEnum.P2P) {
            list.add(sessionId);
        } else if (type == SessionTypeEnum.Team) {
            synchronized (teams) {
                LocalTeam team = teams.get(sessionId);
                if (team != null) {
                    list.addAll(team.members.keySet());
                }
            }
            list.remove(account);
        }
        return list;
    }

    private void setStatus(StatusCode code) {
        status = code;
        onlineObservers.notify(code);
    }

    /** What the other side of a session receives: custom attachments travel as JSON and come back through the registered parser. */
    MsgAttachment transmit(MsgAttachment attachment) {
        MsgAttachmentParser p = parser;
        if (attachment == null || p == null || attachment.getClass().getName().startsWith("com.netease.")) {
            return attachment;
        }
        return p.parse(attachment.toJson(true));
    }

    // ---- the device's side of the IM: a message, user, team or friend arriving from elsewhere ----

    /** A message from another account arrives (in a P2P session: from the session's account); it is kept and handed to the receive observers. */
    public void receive(IMMessage message) {
        LocalMessage m = (LocalMessage) message;
        if (m.sessionType == SessionTypeEnum.P2P && (m.fromAccount == null || m.fromAccount.equals(account))) {
            m.fromAccount = m.sessionId;
        }
        m.direct = MsgDirectionEnum.In;
        m.status = MsgStatusEnum.success;
        m.attachment = transmit(m.attachment);
        keep(m, true);
        receiveObservers.notify(new ArrayList<IMMessage>(Collections.singletonList(m)));
    }

    /** A custom notification from the server or another account arrives at this device. */
    public void receiveNotification(CustomNotification notification) {
        notificationObservers.notify(notification);
    }

    /** What the server sends to an account: handed over now if it is logged in on this device, else when it next logs in. */
    public void deliver(String to, IMMessage message) {
        deliver(to, (Object) message);
    }

    public void deliver(String to, CustomNotification notification) {
        deliver(to, (Object) notification);
    }

    private void deliver(String to, Object item) {
        synchronized (offline) {
            if (!to.equals(account)) {
                offline.computeIfAbsent(to, k -> new ArrayList<>()).add(item);
                return;
            }
        }
        handOver(item);
    }

    private void handOver(Object item) {
        if (item instanceof IMMessage) {
            receive((IMMessage) item);
        } else {
            receiveNotification((CustomNotification) item);
        }
    }

    public void putUser(String account, String name, String avatar) {
        synchronized (users) {
            users.put(account, new LocalUser(account, name, avatar));
        }
    }

    /** A team and its members now; members who stay keep what the IM knew of them (join time, mute). */
    public Team putTeam(String teamId, String name, String... memberAccounts) {
        LocalTeam team = new LocalTeam(teamId, name, memberAccounts.length > 0 ? memberAccounts[0] : account);
        synchronized (teams) {
            LocalTeam old = teams.get(teamId);
            for (String member : memberAccounts) {
                LocalTeamMember kept = old == null ? null : old.members.get(member);
                team.members.put(member, kept != null ? kept : new LocalTeamMember(teamId, member));
            }
            teams.put(teamId, team);
        }
        return team;
    }

    /** Sets the extension that the app's server keeps on a team. */
    public void setTeamExtServer(String teamId, String extServer) {
        synchronized (teams) {
            LocalTeam team = teams.get(teamId);
            if (team != null) {
                team.extServer = extServer;
            }
        }
    }

    /** Mutes a team's member, or lets it speak again. */
    public void muteTeamMember(String teamId, String member, boolean mute) {
        synchronized (teams) {
            LocalTeam team = teams.get(teamId);
            if (team != null && team.members.containsKey(member)) {
                team.members.get(member).mute = mute;
            }
        }
    }

    /** Makes an account an admin of a chat room (its role there when it enters). */
    public void setChatRoomAdmin(String roomId, String member) {
        synchronized (rooms) {
            roomAdmins.computeIfAbsent(roomId, k -> new HashSet<>()).add(member);
            Map<String, ChatRoomMember> members = rooms.get(roomId);
            if (members != null && members.containsKey(member)) {
                members.get(member).setMemberType(MemberType.ADMIN);
            }
        }
    }

    /** A chat room's messages as its server keeps them, oldest first (what the app's server reads of the hall). */
    public List<ChatRoomMessage> chatRoomHistory(String roomId) {
        synchronized (roomHistory) {
            return roomHistory.containsKey(roomId) ? new ArrayList<ChatRoomMessage>(roomHistory.get(roomId)) : new ArrayList<ChatRoomMessage>();
        }
    }

    /** Mutes an account in a chat room for a while; those in the room get the temp-mute notice naming it. */
    public void tempMuteChatRoomMember(String roomId, String operator, String member, long seconds) {
        synchronized (rooms) {
            roomMutes.computeIfAbsent(roomId, k -> new HashMap<>()).put(member, System.currentTimeMillis() + seconds * 1000);
        }
        LocalMessage notice = new LocalMessage(roomId, SessionTypeEnum.ChatRoom, MsgTypeEnum.notification);
        notice.fromAccount = operator;
        notice.status = MsgStatusEnum.success;
        notice.attachment = new ChatRoomNotificationAttachment(NotificationType.ChatRoomMemberTempMuteAdd, operator, null,
                Collections.singletonList(member), null);
        roomObservers.notify(new ArrayList<ChatRoomMessage>(Collections.singletonList(notice)));
    }

    /** The member with what is left of its temporary mute in the room now (call holding rooms). */
    private ChatRoomMember withMute(String roomId, ChatRoomMember member) {
        Long until = roomMutes.containsKey(roomId) ? roomMutes.get(roomId).get(member.getAccount()) : null;
        long left = until == null ? 0 : Math.max(0, (until - System.currentTimeMillis() + 999) / 1000);
        member.setTempMuted(left > 0);
        member.setTempMuteDuration(left);
        return member;
    }

    /** Makes two accounts friends, or no longer friends; the logged-in side's observers hear of it. */
    public void setFriends(String one, String other, boolean friendship) {
        boolean changed = false;
        synchronized (friends) {
            for (String[] pair : new String[][]{{one, other}, {other, one}}) {
                Set<String> set = friends.get(pair[0]);
                if (set == null) {
                    set = new LinkedHashSet<>();
                    friends.put(pair[0], set);
                }
                changed |= friendship ? set.add(pair[1]) : set.remove(pair[1]);
            }
        }
        String me = account;
        String friend = one.equals(me) ? other : other.equals(me) ? one : null;
        if (changed && friend != null) {
            List<String> list = Collections.singletonList(friend);
            friendObservers.notify(new FriendChangedNotify(friendship ? list : new ArrayList<String>(),
                    friendship ? new ArrayList<String>() : list));
        }
    }

    /** Makes an account a friend of the logged-in one. */
    public void addFriend(String other) {
        setFriends(account, other, true);
    }

    /** Forgets a team (dismissed). */
    public void removeTeam(String teamId) {
        synchronized (teams) {
            teams.remove(teamId);
        }
    }

    // ---- storage ----

    private void keep(LocalMessage message, boolean countUnread) {
        List<LocalMessage> history = mine().history;
        synchronized (history) {
            for (int i = 0; i < history.size(); i++) {
                if (history.get(i).uuid.equals(message.uuid)) {
                    history.set(i, message);
                    touchRecent(message, false);
                    return;
                }
            }
            int i = history.size();
            while (i > 0 && history.get(i - 1).time > message.time) {
                i--;
            }
            history.add(i, message);
        }
        touchRecent(message, countUnread && message.getDirect() == MsgDirectionEnum.In
                && !(message.sessionId.equals(chattingAccount) && message.sessionType == chattingType));
    }

    private void touchRecent(LocalMessage message, boolean unread) {
        Map<String, LocalRecentContact> recents = mine().recents;
        LocalRecentContact recent;
        synchronized (recents) {
            String key = message.sessionType + "/" + message.sessionId;
            recent = recents.get(key);
            if (recent == null) {
                recent = new LocalRecentContact(message.sessionId, message.sessionType);
                recents.put(key, recent);
            }
            if (recent.message == null || recent.message.time <= message.time) {
                recent.message = message;
            }
            if (unread) {
                recent.unreadCount++;
            }
        }
        recentObservers.notify(new ArrayList<RecentContact>(Collections.singletonList(recent)));
    }

    private List<LocalMessage> session(String sessionId, SessionTypeEnum type) {
        List<LocalMessage> history = mine().history;
        List<LocalMessage> list = new ArrayList<>();
        synchronized (history) {
            for (LocalMessage m : history) {
                if (m.sessionId.equals(sessionId) && m.sessionType == type) {
                    list.add(m);
                }
            }
        }
        return list;
    }

    /** Messages of the list from the anchor's time on in the given direction (anchor excluded), nearest first, at most limit. */
    private static List<IMMessage> page(List<LocalMessage> list, IMMessage anchor, long toTime, QueryDirectionEnum direction,
                                        int limit, MsgTypeEnum[] types) {
        long anchorTime = anchor.getTime();
        boolean old = direction != QueryDirectionEnum.QUERY_NEW;
        if (old && anchorTime == 0) {
            anchorTime = Long.MAX_VALUE;
        }
        List<IMMessage> result = new ArrayList<>();
        for (int k = 0; k < list.size() && result.size() < limit; k++) {
            LocalMessage m = list.get(old ? list.size() - 1 - k : k);
            if (m.uuid.equals(anchor.getUuid())
                    || (old ? m.time > anchorTime || m.time < toTime : m.time < anchorTime || (toTime > 0 && m.time > toTime))
                    || (types != null && !Arrays.asList(types).contains(m.msgType))) {
                continue;
            }
            result.add(m);
        }
        return result;
    }

    /** A page in time order, oldest first (pages of old messages come nearest first). */
    private static List<IMMessage> ascending(List<IMMessage> page, QueryDirectionEnum direction) {
        if (direction != QueryDirectionEnum.QUERY_NEW) {
            Collections.reverse(page);
        }
        return page;
    }

    // ---- services ----

    private final class Auth implements AuthService {
        @Override
        public InvocationFuture<LoginInfo> login(LoginInfo info) {
            // Only the account is looked at: the token is never checked and no server is asked, so
            // any non-empty account logs in at once, whereas the real SDK authenticates and fails
            // on a wrong token.
            if (info == null || info.getAccount() == null || info.getAccount().isEmpty()) {
                return Future.failed(302);
            }
            account = info.getAccount();
            // Observers see UNLOGIN jump straight to LOGINED, without the connecting, logging-in
            // and syncing states the real SDK reports on the way.
            setStatus(StatusCode.LOGINED);
            List<Object> waiting;
            synchronized (offline) {
                waiting = offline.remove(account);
            }
            if (waiting != null) {
                for (Object item : waiting) {
                    handOver(item);
                }
            }
            return Future.done(info);
        }

        @Override
        public void logout() {
            account = null;
            setStatus(StatusCode.UNLOGIN);
        }
    }

    private final class Msg implements MsgService {
        /**
         * No server round trip: the message is stored and marked success, and the status observers
         * hear of it before this returns, whereas the real SDK reports it as sending first and
         * learns of success or failure later.
         */
        @Override
        public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
            LocalMessage m = (LocalMessage) message;
            if (account == null || m.sessionId == null || m.sessionId.isEmpty()) {
                m.status = MsgStatusEnum.fail;
                statusObservers.notify(m);
                return Future.failed(account == null ? ResponseCode.RES_EXCEPTION : ResponseCode.RES_EPARAM);
            }
            if (m.fromAccount == null) {
                m.fromAccount = account;
            }
            m.status = MsgStatusEnum.success;
            keep(m, false);
            statusObservers.notify(m);
            for (String to : addressees(m.sessionId, m.sessionType)) {
                LocalMessage copy = m.deliveredCopy();
                if (m.sessionType == SessionTypeEnum.P2P) {
                    copy.sessionId = account;
                }
                deliver(to, copy);
            }
            return Future.done(null);
        }

        @Override
        public InvocationFuture<Void> saveMessageToLocalEx(IMMessage message, boolean notify, long time) {
            LocalMessage m = (LocalMessage) message;
            m.time = time;
            if (m.status == MsgStatusEnum.sending) {
                m.status = MsgStatusEnum.success;
            }
            keep(m, true);
            if (notify) {
                receiveObservers.notify(new ArrayList<IMMessage>(Collections.singletonList(m)));
            }
            return Future.done(null);
        }

        @Override
        public void updateIMMessage(IMMessage message) {
            keep((LocalMessage) message, false);
        }

        @Override
        public void updateIMMessageStatus(IMMessage message) {
            if (message.getSessionType() == SessionTypeEnum.ChatRoom) {
                return;
            }
            keep((LocalMessage) message, false);
            statusObservers.notify(message);
        }

        @Override
        public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
            notification.setFromAccount(account);
            notification.setTime(System.currentTimeMillis());
            for (String to : addressees(notification.getSessionId(), notification.getSessionType())) {
                deliver(to, notification);
            }
            return Future.done(null);
        }

        @Override
        public void registerCustomAttachmentParser(MsgAttachmentParser p) {
            parser = p;
        }

        @Override
        public InvocationFuture<List<RecentContact>> queryRecentContacts() {
            Map<String, LocalRecentContact> recents = mine().recents;
            List<RecentContact> list;
            synchronized (recents) {
                list = new ArrayList<RecentContact>(recents.values());
            }
            Collections.sort(list, (a, b) -> Long.compare(b.getTime(), a.getTime()));
            return Future.done(list);
        }

        @Override
        public RecentContact queryRecentContact(String contactId, SessionTypeEnum sessionType) {
            Map<String, LocalRecentContact> recents = mine().recents;
            synchronized (recents) {
                return recents.get(sessionType + "/" + contactId);
            }
        }

        @Override
        public void deleteRecentContact2(String account, SessionTypeEnum sessionType) {
            Map<String, LocalRecentContact> recents = mine().recents;
            RecentContact removed;
            synchronized (recents) {
                removed = recents.remove(sessionType + "/" + account);
            }
            if (removed != null) {
                recentDeletedObservers.notify(removed);
            }
        }

        @Override
        public int getTotalUnreadCount() {
            Map<String, LocalRecentContact> recents = mine().recents;
            int count = 0;
            synchronized (recents) {
                for (LocalRecentContact recent : recents.values()) {
                    count += recent.unreadCount;
                }
            }
            return count;
        }

        @Override
        public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
            Map<String, LocalRecentContact> recents = mine().recents;
            LocalRecentContact recent;
            synchronized (recents) {
                recent = recents.get(sessionType + "/" + account);
                if (recent == null || recent.unreadCount == 0) {
                    return;
                }
                recent.unreadCount = 0;
            }
            recentObservers.notify(new ArrayList<RecentContact>(Collections.singletonList(recent)));
        }

        @Override
        public void setChattingAccount(String account, SessionTypeEnum sessionType) {
            chattingAccount = account;
            chattingType = sessionType;
            if (account != null) {
                clearUnreadCount(account, sessionType);
            }
        }

        @Override
        public void deleteChattingHistory(IMMessage message) {
            List<LocalMessage> history = mine().history;
            synchronized (history) {
                for (int i = 0; i < history.size(); i++) {
                    if (history.get(i).uuid.equals(message.getUuid())) {
                        history.remove(i);
                        return;
                    }
                }
            }
        }

        @Override
        public void clearChattingHistory(String account, SessionTypeEnum sessionType) {
            List<LocalMessage> history = mine().history;
            synchronized (history) {
                for (int i = history.size() - 1; i >= 0; i--) {
                    LocalMessage m = history.get(i);
                    if (m.sessionId.equals(account) && m.sessionType == sessionType) {
                        history.remove(i);
                    }
                }
            }
        }

        @Override
        public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
            List<IMMessage> list = page(session(anchor.getSessionId(), anchor.getSessionType()), anchor, 0, direction, limit, null);
            return Future.done(asc ? ascending(list, direction) : list);
        }

        @Override
        public InvocationFuture<List<IMMessage>> queryMessageListExTime(IMMessage anchor, long toTime, QueryDirectionEnum direction, int limit) {
            return Future.done(ascending(page(session(anchor.getSessionId(), anchor.getSessionType()), anchor, toTime, direction, limit, null), direction));
        }

        @Override
        public InvocationFuture<List<IMMessage>> queryMessageListByType(MsgTypeEnum type, IMMessage anchor, int limit) {
            return Future.done(page(session(anchor.getSessionId(), anchor.getSessionType()), anchor, 0,
                    QueryDirectionEnum.QUERY_OLD, limit, new MsgTypeEnum[]{type}));
        }

        @Override
        public InvocationFuture<List<IMMessage>> queryMessageListByUuid(List<String> uuids) {
            return Future.done(queryMessageListByUuidBlock(uuids));
        }

        @Override
        public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
            List<LocalMessage> history = mine().history;
            List<IMMessage> list = new ArrayList<>();
            synchronized (history) {
                for (LocalMessage m : history) {
                    if (uuids.contains(m.uuid)) {
                        list.add(m);
                    }
                }
            }
            return list;
        }

        /**
         * The persist flag is ignored and no server is asked: the page comes from this account's
         * kept history, where the real SDK fetches history from the cloud.
         */
        @Override
        public InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean persist) {
            return Future.done(page(session(anchor.getSessionId(), anchor.getSessionType()), anchor, 0, QueryDirectionEnum.QUERY_OLD, limit, null));
        }

        @Override
        public InvocationFuture<List<IMMessage>> pullMessageHistoryEx(IMMessage anchor, long toTime, int limit, QueryDirectionEnum direction, boolean persist) {
            return Future.done(page(session(anchor.getSessionId(), anchor.getSessionType()), anchor, toTime, direction, limit, null));
        }

        @Override
        public InvocationFuture<List<IMMessage>> searchMessageHistory(String keyword, List<String> fromAccounts, IMMessage anchor, int limit) {
            List<LocalMessage> found = new ArrayList<>();
            for (LocalMessage m : session(anchor.getSessionId(), anchor.getSessionType())) {
                if (matches(m, keyword, fromAccounts)) {
                    found.add(m);
                }
            }
            return Future.done(page(found, anchor, 0, QueryDirectionEnum.QUERY_OLD, limit, null));
        }

        @Override
        public InvocationFuture<List<IMMessage>> searchAllMessageHistory(String keyword, List<String> fromAccounts, long time, int limit) {
            List<LocalMessage> history = mine().history;
            List<LocalMessage> found = new ArrayList<>();
            synchronized (history) {
                for (LocalMessage m : history) {
                    if (matches(m, keyword, fromAccounts)) {
                        found.add(m);
                    }
                }
            }
            return Future.done(page(found, LocalMessage.anchor("", SessionTypeEnum.None, time), 0, QueryDirectionEnum.QUERY_OLD, limit, null));
        }

        private boolean matches(LocalMessage m, String keyword, List<String> fromAccounts) {
            return m.content != null && keyword != null && m.content.contains(keyword)
                    && (fromAccounts == null || fromAccounts.isEmpty() || fromAccounts.contains(m.fromAccount));
        }

        @Override
        public LocalAntiSpamResult checkLocalAntiSpam(String content, String replacement) {
            // No local word list is loaded: no rule is hit and the text stays as it is.
            return new LocalAntiSpamResult(0, content);
        }
    }

    private final class MsgObserve implements MsgServiceObserve {
        @Override
        public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
            receiveObservers.register(observer, register);
        }

        @Override
        public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
            statusObservers.register(observer, register);
        }

        @Override
        public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
            recentObservers.register(observer, register);
        }

        @Override
        public void observeRecentContactDeleted(Observer<RecentContact> observer, boolean register) {
            recentDeletedObservers.register(observer, register);
        }

        @Override
        public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
            notificationObservers.register(observer, register);
        }

        /**
         * Nothing here ever sends a broadcast message, so these observers are registered but never
         * called, whereas the real SDK passes on the broadcasts its server sends.
         */
        @Override
        public void observeBroadcastMessage(Observer<BroadcastMessage> observer, boolean register) {
            broadcastObservers.register(observer, register);
        }
    }

    private final class Friend implements FriendService {
        @Override
        public List<String> getFriendAccounts() {
            synchronized (friends) {
                Set<String> mine = friends.get(account);
                return mine == null ? new ArrayList<String>() : new ArrayList<>(mine);
            }
        }

        @Override
        public boolean isMyFriend(String other) {
            synchronized (friends) {
                Set<String> mine = friends.get(account);
                return mine != null && mine.contains(other);
            }
        }

        @Override
        public List<String> getBlackList() {
            Set<String> blackList = mine().blackList;
            synchronized (blackList) {
                return new ArrayList<>(blackList);
            }
        }

        @Override
        public boolean isInBlackList(String account) {
            Set<String> blackList = mine().blackList;
            synchronized (blackList) {
                return blackList.contains(account);
            }
        }

        @Override
        public InvocationFuture<Void> addToBlackList(String account) {
            Set<String> blackList = mine().blackList;
            synchronized (blackList) {
                blackList.add(account);
            }
            return Future.done(null);
        }

        @Override
        public InvocationFuture<Void> removeFromBlackList(String account) {
            Set<String> blackList = mine().blackList;
            synchronized (blackList) {
                blackList.remove(account);
            }
            return Future.done(null);
        }

        @Override
        public boolean isNeedMessageNotify(String account) {
            Set<String> notifyOff = mine().notifyOff;
            synchronized (notifyOff) {
                return !notifyOff.contains(account);
            }
        }

        @Override
        public InvocationFuture<Void> setMessageNotify(String account, boolean notify) {
            Set<String> notifyOff = mine().notifyOff;
            synchronized (notifyOff) {
                if (notify) {
                    notifyOff.remove(account);
                } else {
                    notifyOff.add(account);
                }
            }
            return Future.done(null);
        }
    }

    private final class Teams implements TeamService {
        @Override
        public Team queryTeamBlock(String teamId) {
            synchronized (teams) {
                return teams.get(teamId);
            }
        }

        @Override
        public TeamMember queryTeamMemberBlock(String teamId, String account) {
            synchronized (teams) {
                LocalTeam team = teams.get(teamId);
                return team == null ? null : team.members.get(account);
            }
        }
    }

    private final class Users implements UserService {
        @Override
        public NimUserInfo getUserInfo(String account) {
            synchronized (users) {
                return users.get(account);
            }
        }

        @Override
        public List<NimUserInfo> getUserInfoList(List<String> accounts) {
            List<NimUserInfo> list = new ArrayList<>();
            synchronized (users) {
                for (String account : accounts) {
                    if (users.containsKey(account)) {
                        list.add(users.get(account));
                    }
                }
            }
            return list;
        }

        /**
         * No server is asked, so every requested account comes back, whereas the real SDK returns
         * only the profiles its server holds.
         */
        @Override
        public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
            // Accounts nobody has described yet are known by their account alone.
            synchronized (users) {
                for (String account : accounts) {
                    if (!users.containsKey(account)) {
                        users.put(account, new LocalUser(account, account, null));
                    }
                }
            }
            return Future.done(getUserInfoList(accounts));
        }
    }

    private final class Rooms implements ChatRoomService {
        /**
         * The retryCount is ignored, and a room need not exist beforehand: the first account to
         * enter becomes its creator, whereas the real SDK enters only rooms made on the server and
         * retries failed entries.
         */
        @Override
        public InvocationFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
            if (account == null) {
                return Future.failed(ResponseCode.RES_EXCEPTION);
            }
            String roomId = data.getRoomId();
            ChatRoomMember me;
            int count;
            // the member's nick and avatar come from the user's profile
            NimUserInfo profile;
            synchronized (users) {
                profile = users.get(account);
            }
            synchronized (rooms) {
                Map<String, ChatRoomMember> members = rooms.get(roomId);
                if (members == null) {
                    members = new LinkedHashMap<>();
                    rooms.put(roomId, members);
                }
                me = members.get(account);
                if (me == null) {
                    me = new ChatRoomMember();
                    me.setRoomId(roomId);
                    me.setAccount(account);
                    me.setMemberType(roomAdmins.containsKey(roomId) && roomAdmins.get(roomId).contains(account) ? MemberType.ADMIN
                            : members.isEmpty() ? MemberType.CREATOR : MemberType.GUEST);
                    members.put(account, me);
                }
                if (profile != null) {
                    me.setNick(profile.getName());
                    me.setAvatar(profile.getAvatar());
                }
                me.setOnline(true);
                me.setEnterTime(System.currentTimeMillis());
                me.setExtension(data.getExtension());
                count = members.size();
            }
            ChatRoomInfo info = new ChatRoomInfo(roomId, account);
            info.setOnlineUserCount(count);
            return Future.done(new EnterChatRoomResultData(roomId, info, me, ResponseCode.RES_SUCCESS));
        }

        @Override
        public void exitChatRoom(String roomId) {
            synchronized (rooms) {
                Map<String, ChatRoomMember> members = rooms.get(roomId);
                if (members != null && members.containsKey(account)) {
                    members.get(account).setOnline(false);
                }
            }
        }

        @Override
        public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
            LocalMessage m = (LocalMessage) message;
            ChatRoomMember me;
            synchronized (rooms) {
                Map<String, ChatRoomMember> members = rooms.get(m.sessionId);
                me = members == null ? null : members.get(account);
                if (me != null) {
                    // the sender is filled in whether the message goes out or is refused
                    m.fromAccount = account;
                    m.direct = MsgDirectionEnum.Out;
                    m.chatRoomMessageExtension = new ChatRoomMessageExtension(me.getNick(), me.getAvatar(), m.remoteExtension);
                }
                if (me != null && withMute(m.sessionId, me).isTempMuted()) {
                    m.status = MsgStatusEnum.fail;
                    return Future.failed(ResponseCode.RES_CHATROOM_MUTED);
                }
            }
            if (me == null || !me.isOnline()) {
                m.status = MsgStatusEnum.fail;
                return Future.failed(ResponseCode.RES_ENONEXIST);
            }
            m.status = MsgStatusEnum.success;
            synchronized (roomHistory) {
                List<LocalMessage> list = roomHistory.get(m.sessionId);
                if (list == null) {
                    list = new ArrayList<>();
                    roomHistory.put(m.sessionId, list);
                }
                list.add(m.deliveredCopy());
            }
            roomObservers.notify(new ArrayList<ChatRoomMessage>(Collections.singletonList(m.deliveredCopy())));
            return Future.done(null);
        }

        @Override
        public InvocationFuture<List<ChatRoomMember>> fetchRoomMembersByIds(String roomId, List<String> accounts) {
            List<ChatRoomMember> list = new ArrayList<>();
            synchronized (rooms) {
                Map<String, ChatRoomMember> members = rooms.get(roomId);
                if (members != null) {
                    for (String id : accounts) {
                        if (members.containsKey(id)) {
                            list.add(withMute(roomId, members.get(id)));
                        }
                    }
                }
            }
            return Future.done(list);
        }

        /**
         * The needNotify flag and notifyExtension are ignored: no member-update notice reaches the
         * room, whereas the real SDK sends one when needNotify is true.
         */
        @Override
        public InvocationFuture<Void> updateMyRoomRole(String roomId, ChatRoomMemberUpdate update, boolean needNotify, Map<String, Object> notifyExtension) {
            synchronized (rooms) {
                Map<String, ChatRoomMember> members = rooms.get(roomId);
                ChatRoomMember me = members == null ? null : members.get(account);
                if (me == null) {
                    return Future.failed(ResponseCode.RES_ENONEXIST);
                }
                if (update.getNick() != null) {
                    me.setNick(update.getNick());
                }
                if (update.getAvatar() != null) {
                    me.setAvatar(update.getAvatar());
                }
                if (update.getExtension() != null) {
                    me.setExtension(update.getExtension());
                }
                me.setUpdateTime(System.currentTimeMillis());
            }
            return Future.done(null);
        }

        @Override
        public InvocationFuture<List<ChatRoomMessage>> pullMessageHistoryExType(String roomId, long startTime, int limit,
                                                                               QueryDirectionEnum direction, MsgTypeEnum[] types) {
            List<LocalMessage> list;
            synchronized (roomHistory) {
                list = roomHistory.containsKey(roomId) ? new ArrayList<>(roomHistory.get(roomId)) : new ArrayList<LocalMessage>();
            }
            List<ChatRoomMessage> result = new ArrayList<>();
            for (IMMessage m : page(list, LocalMessage.anchor(roomId, SessionTypeEnum.ChatRoom, startTime), 0, direction, limit, types)) {
                result.add((ChatRoomMessage) m);
            }
            return Future.done(result);
        }
    }

    /** What the IM keeps for one account: its messages, recent sessions with their unread counts, black list and the accounts it hears no notice from. */
    private static final class Store {
        final List<LocalMessage> history = new ArrayList<>();
        final Map<String, LocalRecentContact> recents = new LinkedHashMap<>();
        final Set<String> blackList = new LinkedHashSet<>();
        final Set<String> notifyOff = new LinkedHashSet<>();
    }

    /** Observers of one kind; events reach them on the main thread, as the app's screens expect. */
    private static final class Observers<T> {
        private final List<Observer<T>> list = new CopyOnWriteArrayList<>();

        void register(Observer<T> observer, boolean register) {
            if (register) {
                if (!list.contains(observer)) {
                    list.add(observer);
                }
            } else {
                list.remove(observer);
            }
        }

        void notify(final T event) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                for (Observer<T> observer : list) {
                    observer.onEvent(event);
                }
            } else {
                new Handler(Looper.getMainLooper()).post(() -> notify(event));
            }
        }
    }

    /** A call's result, known at once; the callback is called when it is set. */
    private static final class Future<T> implements InvocationFuture<T> {
        private final T result;
        private final int code;

        private Future(T result, int code) {
            this.result = result;
            this.code = code;
        }

        static <T> Future<T> done(T result) {
            return new Future<>(result, ResponseCode.RES_SUCCESS);
        }

        static <T> Future<T> failed(int code) {
            return new Future<>(null, code);
        }

        /**
         * The callback runs inside this call, on the caller's thread, since the result is already
         * known, whereas the real SDK calls it later, once the server has answered.
         */
        @Override
        public void setCallback(RequestCallback<T> callback) {
            if (callback == null) {
                return;
            }
            if (code == ResponseCode.RES_SUCCESS) {
                callback.onSuccess(result);
            } else {
                callback.onFailed(code);
            }
        }
    }
}
