/*
 * Stand-in for the app's HTTP API server: the public chat hall's history of the caller's messages
 * (public/chatroom/getMsg; type 1 the messages that @ the caller, 2 those the caller sent, newest
 * first, a page at a time). The hall is the chat room whose id client/init gives (HALL); its
 * messages pass through the NetEase IM stand-in's chat room, which keeps them, and each page is
 * read from there, as PublicChatHallMessage carries it. The hall's admins are named by the
 * operator, whom the app never calls: ADMINS is a small fixed table of the phones of the accounts
 * they use (anyone may log in with one by SMS code); an admin mutes a user in the hall for a number
 * of seconds (userMute/record/add; NOT_ADMIN for anyone else), which its chat room then enforces.
 */
package apistub;

import apistub.ApiStubServer.Failure;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.netease.nimlib.local.LocalIm;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PublicChatHall {

    /** the hall's chat room (client/init's indexChatRoomUid) */
    static final Long HALL = (Long) ApiStubServer.INIT_SETTINGS.get("indexChatRoomUid");
    /** the phones of the hall's admins' accounts */
    static final String[] ADMINS = {"13700000301"};
    static final int NOT_ADMIN = 2601;

    private static final Gson GSON = new Gson();

    private final Accounts accounts;

    PublicChatHall(Accounts accounts) {
        this.accounts = accounts;
    }

    void register(ApiStubServer server) {
        server.on("public/chatroom/getMsg", r -> {
            String caller = String.valueOf(accounts.caller(r));
            long type = r.longParam("type");
            if (type != 1 && type != 2) {
                throw new Failure(ApiStubServer.BAD_PARAMS, "参数错误 type");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (ChatRoomMessage m : LocalIm.get().chatRoomHistory(String.valueOf(HALL))) {
                if (m.getMsgType() != MsgTypeEnum.text && m.getMsgType() != MsgTypeEnum.custom) {
                    continue;
                }
                String attach = m.getMsgType() == MsgTypeEnum.custom ? m.getAttachment().toJson(false) : m.getContent();
                if (type == 2 ? !caller.equals(m.getFromAccount()) : !aits(attach, caller)) {
                    continue;
                }
                Map<String, Object> message = new LinkedHashMap<>();
                message.put("roomId", HALL);
                message.put("fromAccount", Long.parseLong(m.getFromAccount()));
                message.put("fromExt", GSON.toJson(m.getRemoteExtension()));
                message.put("msgType", m.getMsgType() == MsgTypeEnum.custom ? "CUSTOM" : "TEXT");
                message.put("attach", attach);
                message.put("msgidClient", m.getUuid());
                message.put("msgTimestamp", m.getTime());
                list.add(0, message);
            }
            int page = (int) Math.max(1, r.longParam("page"));
            int pageSize = (int) Math.max(1, r.longParam("pageSize"));
            int from = Math.min(list.size(), (page - 1) * pageSize);
            return new ArrayList<>(list.subList(from, Math.min(list.size(), from + pageSize)));
        });
        server.on("userMute/record/add", r -> {
            long admin = accounts.caller(r);
            if (!HALL.equals(r.longParam("roomId")) || !isAdmin(accounts.user(admin))) {
                throw new Failure(NOT_ADMIN, "你不是大厅管理员");
            }
            long target = r.longParam("targetUid");
            accounts.user(target);
            long seconds = r.longParam("muteTime");
            if (seconds <= 0 || r.require("reason").trim().isEmpty()) {
                throw new Failure(ApiStubServer.BAD_PARAMS, "参数错误");
            }
            Im.hallMute(admin, target, seconds);
            return null;
        });
    }

    /** Whether a hall message's custom attachment is the app's @ card (28/282) naming the account. */
    private static boolean aits(String attach, String account) {
        try {
            JsonObject card = new JsonParser().parse(attach).getAsJsonObject();
            if (card.get("first").getAsInt() != 28 || card.get("second").getAsInt() != 282 || !card.has("data")) {
                return false;
            }
            JsonObject data = card.getAsJsonObject("data");
            return data.has("atUids") && data.getAsJsonArray("atUids").contains(new JsonPrimitive(account));
        } catch (RuntimeException notACard) {
            return false;
        }
    }

    static boolean isAdmin(Map<String, Object> user) {
        return Arrays.asList(ADMINS).contains(user.get("phone"));
    }
}
