/*
 * Stand-in for the app's HTTP API server: what it tells the IM servers, server to server, as the
 * real service keeps them in step with its own data. A user's nick and avatar reach the chat-room
 * long link (with the user's info as "userInfo" JSON, as room members carry it) and NetEase's user
 * info; a mutual follow is a NetEase friendship; a group chat that a family, hall or world makes
 * is a NetEase team with the same tid and members (and their mute); the public hall's admins
 * (PublicChatHall.ADMINS) are its chat room's admins, and a user an admin mutes there is muted in
 * that chat room; the cards the server sends an account (a request to deal with, an invitation)
 * come from the official secretary.
 */
package apistub;

import chatroomstub.ChatRoomServer;

import com.google.gson.Gson;
import com.netease.nimlib.local.LocalIm;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Im {

    private static final Gson GSON = new Gson();
    /** the official secretary's account (secretaryUid in Settings' SYSTEM_ACCOUNTS) */
    private static final String SECRETARY = "10499850";

    private Im() {
    }

    /** The user as others see it (no phone), for both IM servers. */
    static void user(Map<String, Object> user) {
        Map<String, Object> open = new LinkedHashMap<>(user);
        open.remove("phone");
        long uid = (Long) user.get("uid");
        String nick = (String) user.get("nick");
        String avatar = (String) user.get("avatar");
        ChatRoomServer.get().putUser(uid, nick, avatar, Collections.singletonMap("userInfo", GSON.toJson(open)));
        LocalIm.get().putUser(String.valueOf(uid), nick == null ? String.valueOf(uid) : nick, avatar);
        if (PublicChatHall.isAdmin(user)) {
            LocalIm.get().setChatRoomAdmin(String.valueOf(PublicChatHall.HALL), String.valueOf(uid));
        }
    }

    /** A user muted in the public hall's chat room for a while by one of its admins. */
    static void hallMute(long admin, long target, long seconds) {
        LocalIm.get().tempMuteChatRoomMember(String.valueOf(PublicChatHall.HALL), String.valueOf(admin), String.valueOf(target), seconds);
    }

    /** Two users are friends while each follows the other. */
    static void friends(long one, long other, boolean friends) {
        LocalIm.get().setFriends(String.valueOf(one), String.valueOf(other), friends);
    }

    /** A group chat and its members now (the first one its owner). */
    static void team(String tid, String name, Collection<Long> members) {
        List<String> accounts = new ArrayList<>();
        for (long uid : members) {
            accounts.add(String.valueOf(uid));
        }
        LocalIm.get().putTeam(tid, name, accounts.toArray(new String[0]));
    }

    /** A group chat and its members now, with the extension the server keeps on its team. */
    static void team(String tid, String name, Collection<Long> members, String extServer) {
        team(tid, name, members);
        LocalIm.get().setTeamExtServer(tid, extServer);
    }

    /** A group chat's member muted, or let speak again. */
    static void mute(String tid, long member, boolean mute) {
        LocalIm.get().muteTeamMember(tid, String.valueOf(member), mute);
    }

    /** A message from the server or one account to another, delivered as NetEase's server would (now or at the next login). */
    static void message(long to, IMMessage message) {
        LocalIm.get().deliver(String.valueOf(to), message);
    }

    /**
     * A custom message (the app's custom attachment JSON: first, second, data) from the operator's
     * official secretary (Settings' system accounts), as the server sends its cards, to an account.
     */
    static void card(long to, int first, int second, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("first", first);
        body.put("second", second);
        body.put("data", data);
        String json = GSON.toJson(body);
        IMMessage card = MessageBuilder.createCustomMessage(SECRETARY, SessionTypeEnum.P2P, (MsgAttachment) send -> json);
        card.setFromAccount(SECRETARY);
        message(to, card);
    }

    /** A custom notification to an account (now or at its next login). */
    static void notify(long to, CustomNotification notification) {
        LocalIm.get().deliver(String.valueOf(to), notification);
    }

    /** A group chat dismissed. */
    static void dropTeam(String tid) {
        LocalIm.get().removeTeam(tid);
    }
}
